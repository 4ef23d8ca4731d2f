/*
 * Contract for objects that fill their fields from a raw attribute string.
 */
package app.svg2;

public interface SvgAttributeReceiver {
    public void parseAttributes(String attributes);
}
