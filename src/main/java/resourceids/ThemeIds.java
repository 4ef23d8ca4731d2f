/*
 * Holds three style ids as plain, non-final static ints.
 */
package resourceids;

public abstract class ThemeIds {
    public static int styleAccent = 2130968620;
    public static int styleSurface = 2130968766;
    public static int styleText = 2130968800;
}
