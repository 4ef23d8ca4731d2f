/*
 * Two icon resource ids kept as mutable static ints, not compile-time constants.
 */
package resourceids;

public abstract class IconIds {
    public static int iconSmall = 2131165284;
    public static int iconLarge = 2131165285;
}
