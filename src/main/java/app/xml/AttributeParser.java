package app.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads values from raw attribute text such as ' x="0" style="fill:#f00"' and splits XML text into elements.
 */
public class AttributeParser {

    /**
     * Index just past key in text, where key (leading whitespace ignored) does not continue another name; -1 if none.
     */
    private static int valueStart(String key, String text) {
        if (text == null) return -1;
        key = key.trim();
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + 1)) {
            char c = i > 0 ? text.charAt(i - 1) : ' ';
            if (!Character.isLetterOrDigit(c) && c != '-' && c != ':' && c != '_') return i + key.length();
        }
        return -1;
    }

    /**
     * Quoted value after key (e.g. "id="), or the text up to the next whitespace; null when absent.
     */
    public String findAttribute(String key, String text) {
        int start = valueStart(key, text);
        if (start < 0) return null;
        char quote = start < text.length() ? text.charAt(start) : ' ';
        if (quote == '"' || quote == '\'') {
            int end = text.indexOf(quote, start + 1);
            return text.substring(start + 1, end < 0 ? text.length() : end);
        }
        int end = start;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) end++;
        return text.substring(start, end);
    }

    public String findAttributeOr(String key, String text, String dflt) {
        String value = findAttribute(key, text);
        return value == null ? dflt : value;
    }

    public float findFloat(String key, String text, float dflt) {
        try {
            return Float.parseFloat(findAttribute(key, text).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /**
     * Value after key (e.g. "fill:") up to ';', a quote or the end, trimmed; null when absent.
     */
    public String findStyleValue(String key, String style) {
        int start = valueStart(key, style);
        if (start < 0) return null;
        int end = start;
        while (end < style.length() && ";\"'".indexOf(style.charAt(end)) < 0) end++;
        return style.substring(start, end).trim();
    }

    public float findStyleFloat(String key, String style, float dflt) {
        try {
            return Float.parseFloat(findStyleValue(key, style));
        } catch (Exception e) {
            return dflt;
        }
    }

    /**
     * First index after from holding one of chars; the end of s when none, so the last piece of s ends there too.
     */
    public int indexOfAny(String s, int from, char[] chars) {
        String set = new String(chars);
        for (int i = from + 1; i < s.length(); i++)
            if (set.indexOf(s.charAt(i)) >= 0) return i;
        return s.length();
    }

    /**
     * Colour from colorKey with the alpha of opacityKey (default 1), as #AARRGGBB for a #RRGGBB colour.
     */
    public String getColorSpec(String colorKey, String opacityKey, String attrs) {
        String color = findStyleValue(colorKey, attrs);
        if (color == null || !color.matches("#[0-9a-fA-F]{6}")) return color;
        return String.format("#%02x%s", Math.round(findStyleFloat(opacityKey, attrs, 1) * 255), color.substring(1));
    }

    /**
     * Leading number of a value such as "100", "100px" or "210mm"; 0 when absent.
     */
    public float getDimension(String key, String attrs) {
        String value = findAttribute(key, attrs);
        int end = 0;
        while (value != null && end < value.length() && "+-.0123456789".indexOf(value.charAt(end)) >= 0) end++;
        try {
            return Float.parseFloat(value.substring(0, end));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getInt(String key, String attrs) {
        try {
            return Integer.parseInt(findAttribute(key, attrs).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Top-level elements of xml with their nested children; declarations, comments and text are skipped.
     */
    public List<XmlElement> parseElements(String xml) {
        List<XmlElement> top = new ArrayList<>();
        ArrayList<XmlElement> open = new ArrayList<>();
        for (int i = xml.indexOf('<'); i >= 0 && i + 1 < xml.length(); i = xml.indexOf('<', i + 1)) {
            if (xml.startsWith("<!--", i)) {
                i = xml.indexOf("-->", i);
                if (i < 0) break;
                continue;
            }
            int end = i;
            for (char quote = 0; end < xml.length() && (quote != 0 || xml.charAt(end) != '>'); end++) {
                char c = xml.charAt(end);
                if (c == quote) quote = 0;
                else if (quote == 0 && (c == '"' || c == '\'')) quote = c;
            }
            if (end >= xml.length()) break;
            char kind = xml.charAt(i + 1);
            if (kind == '/') {
                if (!open.isEmpty()) open.remove(open.size() - 1);
            } else if (kind != '?' && kind != '!') {
                boolean empty = xml.charAt(end - 1) == '/';
                String body = xml.substring(i + 1, empty ? end - 1 : end);
                int n = 0;
                while (n < body.length() && !Character.isWhitespace(body.charAt(n))) n++;
                XmlElement e = new XmlElement();
                e.name = body.substring(0, n);
                e.attributes = body.substring(n);
                (open.isEmpty() ? top : open.get(open.size() - 1).children).add(e);
                if (!empty) open.add(e);
            }
            i = end;
        }
        return top;
    }
}
