/*
 * Container node that draws its children in list order, so later children paint over earlier ones,
 * and passes its transform down to them.
 */
package app.svg2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class SvgGroup extends SvgElement {
    public float opacity = 1;

    public SvgGroup() {
        this.children = new ArrayList();
    }

    @Override
    public void draw(Canvas canvas, Paint defaultPaint, SvgPaintFactory factory) {

        // TODO: add support for opacity, and getting children by condition type

        for (SvgNode node : (ArrayList<SvgNode>)children) {
            node.draw(canvas, defaultPaint, factory);
        }
    }

    @Override
    public void parseAttributes(String attributes) {
        super.parseAttributes(attributes);
        try {
            String style = parser.findAttribute("style=", attributes);
            if (style != null) {
                // Opacity falls back to 1 when the style has no opacity entry.
                opacity = parser.findStyleFloat("opacity:", style, 1.0f);
            }
            // parsed becomes true whenever attributes is non-null, even if the base parse failed.
            this.parsed = attributes != null;
        } catch (Exception ex) {
            System.out.printf("SVGUtil, parsing group '%s' failed with ex: '%s'\n", "" + this.id, ex.getMessage());
        }
    }

    @Override
    public void applyTransform() {
        try {
            // chain each child's transform to this group's transform, then let the child apply it
            for (SvgNode node : (ArrayList<SvgNode>) children) {

                // Each child's own transform gets this group's effectiveTransform as its next link
                // before the child applies it. Calls must therefore go top-down from the root
                // group to reach nested levels.
                transform = node.getTransform();
                transform.setNext(effectiveTransform);

                node.applyTransform();
            }
        } catch (Exception ex) {
             // A failure stops the loop, so later children are left untransformed.
             System.out.print("svgutil, apply group transformation failed !");
        }

    }
}
