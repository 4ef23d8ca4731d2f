/*
 * Holds an SVG rect parsed from its attribute text and draws it as a solid or gradient-filled
 * rectangle. parseAttributes stores two corners in source coordinates, and applyTransform maps
 * them through effectiveTransform into transformedPoints. draw paints between the mapped corners,
 * so applyTransform must run after parsing and before drawing.
 */
package app.svg2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class RectElement extends SvgElement {

  public float rectX;
  public float rectY;
  public float rectWidth;
  public float rectHeight;
  public String fillRef;
  public int fillColor;
  public float opacity;

  /**
   * Row 0 is the top-left corner and row 1 the bottom-right; for x=10, y=20, width=30, height=40
   * they are (10,20) and (40,60).
   */
  protected float[][] points = new float[2][];
  protected float[][] transformedPoints = new float[2][];
  public Paint fillPaint;

  public RectElement() {
    points[0] = new float[2];
    points[1] = new float[2];
    transformedPoints[0] = new float[2];
    transformedPoints[1] = new float[2];
  }

  @Override
  public void draw(Canvas canvas, Paint paint, SvgPaintFactory paintFactory) {

    try {
      if (visible) {

        // The gradient paint is looked up once, on the first visible draw, and then cached in
        // fillPaint as this rect's own copy, which carries its opacity.
        if (fillRef != null && !fillRef.isEmpty() && fillPaint == null) {
          fillPaint = new Paint(paintFactory.getPaint(this.fillRef));
          fillPaint.setAlpha(Math.round(fillPaint.getAlpha() * opacity));
        }

        if (fillPaint != null) {
          canvas.drawRect(transformedPoints[0][0], transformedPoints[0][1], transformedPoints[1][0], transformedPoints[1][1], fillPaint);
        } else {
          paint.setColor(fillColor);
          // setAlpha runs after setColor because setColor also replaces the alpha; with a fill
          // alpha of 255 and opacity 0.5 the result is round(127.5) = 128.
          paint.setAlpha(Math.round(Color.alpha(fillColor) * opacity));
          canvas.drawRect(transformedPoints[0][0], transformedPoints[0][1], transformedPoints[1][0], transformedPoints[1][1], paint);
        }
      }
    } catch (Exception e) {
      System.out.printf("SVGUtil, drawing path '%s' failed with ex: '%s'\n", "" + id, e.getMessage());
    }
  }

  @Override
  public void parseAttributes(String byAttributes) {
    super.parseAttributes(byAttributes);
    try {
      rectX = parser.findFloat(" x=", byAttributes, 0);
      rectY = parser.findFloat(" y=", byAttributes, 0);
      rectWidth = parser.getDimension("width=", byAttributes);
      rectHeight = parser.getDimension("height=", byAttributes);
      points[0][0] = rectX;
      points[0][1] = rectY;
      points[1][0] = rectX + rectWidth;
      points[1][1] = rectY + rectHeight;

      String style = parser.findAttribute("style=", byAttributes);
      String color = parser.findStyleValue("fill:", style);
      if (color.contains("url")) {
        // A value like url(#grad1) becomes the key grad1, which draw later looks up in the paint
        // factory. Any other value must be a color string that Color.parseColor accepts, or the
        // catch below skips the remaining steps and parsed is left as it was.
        fillRef = color.replace("url(#", "").replace(")", "");
      } else fillColor = Color.parseColor(color);
      opacity = parser.findStyleFloat("opacity:", style, 1);
      parsed = byAttributes != null;

    } catch (Exception e) {
      System.out.printf("SVGUtil, parsing rect '%s' failed with ex: '%s'\n", "" + id, e.getMessage());
    }
  }

  @Override
  public void applyTransform() {
    try {
      effectiveTransform.transformPoints(points[0], transformedPoints[0], 0);
      effectiveTransform.transformPoints(points[1], transformedPoints[1], 0);
    } catch (Exception e) {
      System.out.print("svgutil, apply rect transformation failed !");
    }
  }


}
