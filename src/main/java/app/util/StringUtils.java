package app.util;

public abstract class StringUtils {
    /** Get the <code>defaultVal</code> if <code>input</code> is either null or just has whitespaces.
     */
    public static String defaultIfBlank(String input, String defaultVal) {
        if (isNotBlank(input))
            return input;
        else
            return defaultVal;
    }

    /**
     * Null and whitespace-only strings count as blank, because the length is checked after trim.
     */
    public static boolean isNotBlank(String input) {
        return input != null && input.trim().length() > 0;
    }
}
