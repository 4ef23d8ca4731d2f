/*
 * Href attribute key, with its leading space, that SvgGradient searches for.
 */
package app.svg2;

public abstract class SvgConstants {
    public static String XLINK_HREF_PREFIX = " xlink:href=";
}
