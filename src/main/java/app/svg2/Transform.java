/*
 * Holds a 2D affine matrix read from an SVG translate(...) or matrix(...) string and maps x,y
 * pairs through it, optionally followed by another Transform set with setNext. The chain is
 * applied in order, this matrix first, so a child transform chained to a parent scale maps points
 * into the parent's space.
 */
package app.svg2;

public class Transform implements SvgAttributeReceiver {

  public float scaleX;
  public float skewY;
  public float skewX;
  public float scaleY;
  public float translateX;
  public float translateY;
  private boolean valid = false;
  private int openIndex;
  private int commaIndex;
  private int closeIndex;
  private String xText;
  private String yText;
  private Transform next;

  public Transform() {
    scaleX = 1;
    skewY = 0;
    skewX = 0;
    scaleY = 1;
    translateX = 0;
    translateY = 0;
  }

  public Transform(float scaleX, float skewY, float skewX, float scaleY, float translateX, float translateY) {
    this.scaleX = scaleX;
    this.skewY = skewY;
    this.skewX = skewX;
    this.scaleY = scaleY;
    this.translateX = translateX;
    this.translateY = translateY;
  }

  public Transform(String tags) {
    // Starts from identity, so a string it cannot read leaves no all-zero matrix behind.
    this();
    parseAttributes(tags);
  }

  @Override
  public void parseAttributes(String tags) {
    // accepts "translate(x,y)" or "matrix(a,b,c,d,e,f)" with comma separated values

    valid = false;
    if (tags.contains("translate")) {
      openIndex = tags.indexOf("(");
      if (openIndex >= 0) {
        commaIndex = tags.indexOf(",", openIndex);
        // A translate with one value has no comma, so commaIndex is -1 and the check below fails;
        // the fields keep their earlier values and valid stays false.
        closeIndex = tags.indexOf(")", commaIndex);
        if (closeIndex > commaIndex && commaIndex > openIndex) {
          scaleX = 1;
          scaleY = 1;

          xText = tags.substring(openIndex + 1, commaIndex);
          yText = tags.substring(commaIndex + 1, closeIndex);

          translateX = Float.parseFloat(xText);
          translateY = Float.parseFloat(yText);
          valid = true;
        }
      }
    } else
      // has matrix
      if (tags.contains("matrix")) {
        openIndex = tags.indexOf("(");
        if (openIndex >= 0) {
          closeIndex = tags.indexOf(")");
          // Float.parseFloat trims surrounding spaces, so "1, 0, 0, 1, 5, 7" parses. Any count
          // other than six leaves valid false, and a non-numeric value throws
          // NumberFormatException out of this method.
          String[] points = tags.substring(openIndex + 1, closeIndex).split(",");
          if (points.length == 6) {
            scaleX = Float.parseFloat(points[0]);
            skewY = Float.parseFloat(points[1]);
            skewX = Float.parseFloat(points[2]);
            scaleY = Float.parseFloat(points[3]);
            translateX = Float.parseFloat(points[4]);
            translateY = Float.parseFloat(points[5]);
            valid = true;
          }
        }
      }
  }

  public void transformPoints(float[] src, float[] dest, int startAt) {

    for (int i = Math.max(0, startAt); i < src.length; i += 2) {
      // src holds x,y pairs and must have an even length past startAt; for matrix(2,0,0,3,5,7) the
      // point (1,1) maps to (7,10).
      dest[i] = scaleX * src[i] + skewX * src[i + 1] + translateX;
      dest[i + 1] = skewY * src[i] + scaleY * src[i + 1] + translateY;
    }

    if (next != null) {
      // The next transform reads from a copy because it writes into dest; reading dest in place
      // would use an x that was already overwritten when computing its y.
      float[] copy = new float[src.length];
      for (int i = Math.max(0, startAt); i < src.length; i += 2) {
        copy[i] = dest[i];
        copy[i + 1] = dest[i + 1];
      }
      next.transformPoints(copy, dest, Math.max(0, startAt));
    }
  }

  public void setNext(Transform transform) {
    next = transform;
  }

  /**
   * returns true if parsing succeeded
   */
  public boolean isValid() {
    return valid;
  }

  @Override
  public String toString() {
    String op;

    // Unity is 1,0,0,1,0,0; translate-only is 1,0,0,1 with any offsets.
    boolean noScaleOrSkew = scaleX == 1 && skewY == 0 && skewX == 0 && scaleY == 1;
    if (noScaleOrSkew && translateX == 0 && translateY == 0)
      op = "tr-0[]"; // unity
    else if (noScaleOrSkew)
      op = String.format(SvgElement.LOCALE, "tr-t[e:%.2f f:%.2f]", translateX, translateY);
    else
      op = String.format(SvgElement.LOCALE, "tr-m[a:%.2f b:%.2f c:%.2f d:%.2f e:%.2f f:%.2f]", scaleX, skewY, skewX, scaleY, translateX, translateY);
    return op + ((next != null) ? " + tr-P" : "");
  }
}
