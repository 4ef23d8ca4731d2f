/*
 * Parses a whole SVG text into a tree of rect, group and path elements under the first svg
 * element, keeping any defs gradients in a paint factory that each draw call receives. setViewport
 * builds a scale from document size to view size and pushes it into the children's transform
 * chains. After that, drawChildren paints each child in list order.
 */
package app.svg2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import app.xml.XmlElement;

/**
 * XML (SVG) resource file; the top-group
 *
 * contains all the visual elements in it's children
 */
public class SvgDocument extends SvgElement {

  protected float viewWidth;
  protected float viewHeight;
  protected float docWidth;
  protected float docHeight;
  protected SvgPaintFactory defs;
  protected int target = 0;

  public SvgDocument() {
  }

  @Override
  public void parseAttributes(String attributes) {

    try {
      // Only the first element named svg is used; without one nothing is built and parsed stays as
      // it was.
      List<XmlElement> documents = parser.parseElements(attributes);
      XmlElement topGroup = null;
      for (XmlElement document : documents)
        if (document.name.compareTo("svg") == 0) {
          topGroup = document;
          break;
        }
      if (topGroup != null) {
        parseRoot(topGroup.attributes);
        setChildren(buildElements(topGroup));
        parsed = true;
        applyTransform();
      }
    } catch (Exception e) {
      System.out.printf("SVGUtil, parsing resource '%s' failed with ex: '%s'\n", "" + id, e.getMessage());
    }

  }

  private void parseRoot(String e) {

    id = parser.findAttribute("id=", e);
    docWidth = parser.getDimension("width=", e);
    docHeight = parser.getDimension("height=", e);
    target = parser.getInt("target=", e);
  }

  @Override
  public void draw(Canvas canvas, Paint paint, SvgPaintFactory paintFactory) {

  }

  @Override
  public void applyTransform() {
    try {
      for (SvgNode node : (ArrayList<SvgNode>) children) {
        // Each child's own transform gets the document scale as its next step, so child points are
        // mapped by the child transform first and then scaled to the viewport.
        transform = node.getTransform();
        transform.setNext(effectiveTransform);
        node.applyTransform();
      }

    } catch (Exception e) {
      System.out.print("svgutil, apply resource transformation failed !");
    }
  }

  public void drawChildren(Canvas canvas, Paint paint) {
    try {
      if (visible)
        draw(canvas, paint, defs);
      for (SvgNode node : (ArrayList<SvgNode>) children)
        node.draw(canvas, paint, defs);
    } catch (Exception e) {
      System.out.printf("SVGUtil, drawing resource '%s' failed with ex: '%s'\n", "" + id, e.getMessage());
    }
  }

  public void setViewport(int width, int height) {
    viewHeight = height;
    viewWidth = width;
    // Example: a docWidth of 100 and a 400-pixel-wide view give scaleX 4; a docWidth of 0 gives an
    // infinite scale under float division.
    effectiveTransform = new Transform(viewWidth / docWidth, 0, 0, viewHeight / docHeight, 0, 0);
    applyTransform();
  }

  private ArrayList buildElements(XmlElement topGroup) {

    ArrayList<SvgElement> list = new ArrayList<>();

    for (XmlElement g : topGroup.children) {
      SvgElement e = null;
      if (g.name.compareTo("rect") == 0) e = new RectElement();
      else if (g.name.compareTo("g") == 0) e = new SvgGroup();
      else if (g.name.compareTo("path") == 0) e = new SvgPath();
      else if (g.name.compareTo("defs") == 0) {
        defs = new SvgPaintFactory();
        defs.parseGradients(g);
      }
      if (e != null) {
        e.parseAttributes(g.attributes);
        list.add(e);
        if (g.children != null && g.children.size() > 0)
          e.setChildren(buildElements(g));
      }
    }

    return list;

  }
}
