/*
 * Small static helpers that turn int arrays to and from delimited strings and read ints without
 * throwing.
 */
package app.util;

public abstract class IntArrayUtils {
    public static int parseIntOrDefault(String intString, int defaultValue) {
        int result = defaultValue;
        try {
            // Any failure, including a null or non-numeric string, leaves defaultValue as the
            // result.
            result = Integer.parseInt(intString);
        } catch (Exception e) {
        }
        return result;
    }

    public static String join(int[] data, String delimiter) {
        String result = "";
        if (data != null && data.length > 0) {
            StringBuilder sb = new StringBuilder(100);
            for (int i = 0; i < data.length; i++) {
                // e.g. {1, 2, 3} with "," gives "1,2,3"; an empty or null array gives an empty
                // string.
                String d = (i == 0 ? "" : delimiter) + String.valueOf(data[i]);
                sb.append(d);
            }
            result = sb.toString();
        }
        return result;
    }

    public static int[] splitToInts(String str, String regex) {
        int[] result = new int[0];
        if (str != null) {
            // regex is a regular expression, and String.split drops trailing empty pieces, so
            // "1,2," yields two elements.
            String[] data = str.split(regex);
            if (data != null && data.length > 0) {
                result = new int[data.length];
                for (int i = 0; i < data.length; i++) {
                    try {
                        // A piece that fails to parse leaves 0 at its index, so "1,x,3" gives {1,
                        // 0, 3} and positions stay aligned with the input.
                        int value = Integer.parseInt(data[i]);
                        result[i] = value;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * a[i], or 0 when i is out of range.
     */
    public static int valueAt(int[] a, int i) {
        return a != null && i >= 0 && i < a.length ? a[i] : 0;
    }
}
