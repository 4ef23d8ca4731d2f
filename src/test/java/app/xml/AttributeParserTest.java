/*
 * Tests AttributeParser's lookups on raw attribute strings, and its parseElements tree builder.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class AttributeParserTest {
    private final AttributeParser parser = new AttributeParser();

    @Test
    public void lookupDoesNotMatchInsideAnotherName() {
        String attrs = " gid=\"a\" stroke-width=\"5\" cx=\"7\" width=\"30mm\" style=\"fill-opacity:0.2; opacity:0.5\"";
        // "id=" must not match the tail of "gid=".
        assertNull(parser.findAttribute("id=", attrs));
        // "width=" skips "stroke-width=", and "30mm" reads as 30 with its unit dropped.
        assertEquals(30, parser.getDimension("width=", attrs), 0);
        // " x=" does not match inside "cx=", so the default -1 comes back.
        assertEquals(-1, parser.findFloat(" x=", attrs, -1), 0);
        // "opacity:" skips "fill-opacity:" inside the style value.
        assertEquals(0.5f, parser.findStyleFloat("opacity:", parser.findAttribute("style=", attrs), 1), 0);
    }

    @Test
    public void missingAttributesGiveDefaults() {
        assertNull(parser.findAttribute("id=", " x=\"1\""));
        assertNull(parser.findStyleValue("fill:", null));
        assertEquals("", parser.findAttributeOr(" xlink:href=", " x=\"1\"", ""));
        assertEquals(3, parser.findFloat(" y=", " x=\"1\"", 3), 0);
        // A null attribute string gives 0.
        assertEquals(0, parser.getInt("target=", null));
        // With no stop-opacity, the colour gets an ff alpha in front, in #AARRGGBB form.
        assertEquals("#ff0000ff", parser.getColorSpec("stop-color:", "stop-opacity:", " style=\"stop-color:#0000ff\""));
    }

    @Test
    public void parsesNestedAndSelfClosingElements() {
        // A '>' inside a quoted value does not end the tag. The declaration, the comment holding
        // "<x>" and the loose text make no elements.
        List<XmlElement> top = parser.parseElements("<?xml?><!-- <x> --><svg a=\"1>2\"><g><rect x=\"1\"/></g>text<path/></svg>");
        assertEquals(1, top.size());
        XmlElement svg = top.get(0);
        assertEquals(" a=\"1>2\"", svg.attributes);
        assertEquals("g", svg.children.get(0).name);
        assertEquals(" x=\"1\"", svg.children.get(0).children.get(0).attributes);
        assertEquals("path", svg.children.get(1).name);
    }
}
