/*
 * Contract for drawable SVG nodes: attribute parsing, a child list, transform propagation and
 * drawing with a shared paint factory.
 */
package app.svg2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public interface SvgNode extends SvgAttributeReceiver{
    public Transform getTransform();
    public void draw(Canvas canvas, Paint paint, SvgPaintFactory factory);
    public void applyTransform();
    public void setChildren(ArrayList children);
}
