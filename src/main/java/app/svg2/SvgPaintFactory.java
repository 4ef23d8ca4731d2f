/*
 * Builds Android Paints for fill references. parseGradients registers each linear and radial
 * gradient child by its id, and getPaint creates a Paint on the first request for a reference and
 * caches it. A gradient with two or more stops, its own or taken from a linked gradient, becomes a
 * shader. Fewer stops give a solid color, and an unknown id gives solid magenta. Because that
 * magenta paint is cached too, parseGradients has to run before the first getPaint for an id.
 */
package app.svg2;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.xml.XmlElement;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SvgPaintFactory {

    /**
     * Paints keyed by fill reference; entries are never removed.
     */
    Hashtable paintCache = new Hashtable();
    /**
     * Gradients keyed by id; a later gradient with the same id replaces the earlier one.
     */
    Hashtable gradients = new Hashtable();

    /**
     * The color of a gradient with fewer than two stops: a single stop paints its color; with no
     * stops of its own or via href, the gradient falls back to solid magenta.
     */
    private static int solidColor(List stops) {
        return stops.isEmpty() ? Color.MAGENTA : ((GradientStop) stops.get(0)).color;
    }

    private Paint createLinearPaint(SvgLinearGradient g){
        Paint paint = new Paint();
        List stops = resolveStops(g);
        if (stops.size() < 2) {
            paint.setColor(solidColor(stops));
            return paint;
        }
        // Colors and positions follow stop order. For example, stops 0 red and 1 blue give colors
        // {red, blue} and positions {0, 1}. CLAMP repeats the end colors beyond the two end
        // points.
        int colors[] = new int[stops.size()];
        float positions[] = new float[stops.size()];

        int i = 0;
        for (GradientStop s : (List<GradientStop>) stops) {
            colors[i] = s.color;
            positions[i] = s.offset;
            i++;
        }

        LinearGradient linGrad = new LinearGradient(g.startX, g.startY, g.endX, g.endY, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(linGrad);
        return paint;
    }

    private Paint createRadialPaint(SvgRadialGradient g){
        Paint paint = new Paint();

        List stops = resolveStops(g);

        if(stops.size() > 1) {
            int colors[] = new int[stops.size()];
            float positions[] = new float[stops.size()];

            int i = 0;
            for (GradientStop s : (List<GradientStop>) stops) {
                colors[i] = s.color;
                positions[i] = s.offset;
                i++;
            }

            // The circle is centred on the transformed focal point, not on the centre, and uses
            // the transformed radius.
            RadialGradient radGrad = new RadialGradient(g.transformedFx, g.transformedFy, g.transformedRadius, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(radGrad);
        } else {
            paint.setColor(solidColor(stops));
        }

        return paint;
    }

    private Paint createPaint(String id){
        Paint paint = null;

        if(gradients.containsKey(id)) {
            SvgGradient g = (SvgGradient)gradients.get(id);
            // Every gradient that is not radial is treated as linear.
            if (g instanceof SvgRadialGradient)
                paint = createRadialPaint((SvgRadialGradient)g);
            else
                paint = createLinearPaint((SvgLinearGradient)g);

        } else {
            paint = new Paint();
            paint.setColor(Color.MAGENTA);
        }

        return paint;
    }

    private List resolveStops(SvgGradient g){

        // linear gradients use list of colored stops, gradient
        // that doesn't contains stops might have a link to another Gradient, reference to which stored in href property
        // use list of stops from linked gradient if needed:

        List stops = g.stops;
        // A gradient without stops follows its href recursively; for example, gradient B with no
        // stops and href A uses A's stops. A missing or unknown link gives an empty list.
        if(stops != null && stops.size() > 0){
            return g.stops;
        } else {
            if(g.href != null && !g.href.isEmpty()) {
                if (gradients.containsKey(g.href)){
                    return resolveStops((SvgGradient)gradients.get(g.href));
                } else {
                    return new ArrayList();
                }
            } else {
                return new ArrayList();
            }
        }
    }

    public Paint getPaint(String ref){
        // Hashtable rejects null keys, so ref must not be null.
        if(paintCache.containsKey(ref))
            return (Paint)paintCache.get(ref);
        else {
            Paint p = createPaint(ref);
            paintCache.put(ref, p);
            return p;
        }

    }

    public void parseGradients(XmlElement node){

        if(node.children != null && node.children.size() > 0){

            // Only direct children are read, and other element names are ignored.
            for(XmlElement e : node.children) {
                try {

                    if (e.name.equals("linearGradient")) {
                        SvgLinearGradient lg = new SvgLinearGradient();
                        lg.parseAttributes(e);
                        // A gradient without an id makes put throw; the catch logs it and moves on
                        // to the next child.
                        gradients.put(lg.id, lg);
                    } else if (e.name.equals("radialGradient")) {
                        SvgRadialGradient rg = new SvgRadialGradient();
                        rg.parseAttributes(e);
                        gradients.put(rg.id, rg);
                    }

                } catch (Exception ex) {
                    System.out.printf("SVGUtil, parsing gradient '%s' failed with ex: '%s'\n", "" + e.attributes, ex.getMessage());
                }
            }
        }

    }
}
