/*
 * Parses SVG text into an SvgDocument tree and checks both the parsed fields and the pixels drawn
 * from them. Defs gradients are kept by id in doc.defs, and the other elements become
 * doc.children. Drawing always goes setViewport, then drawChildren, onto a 100 by 100 ARGB bitmap
 * with native graphics. Pixel samples then show which fill, gradient stop or opacity reached each
 * spot. The helpers print a path's stored commands, build a lone SvgPath from a d string, and
 * parse and draw a whole document.
 */
package app.svg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgDocumentTest {
    /**
     * The document mixes a declaration, a comment, a "px" width, a radial gradient that borrows
     * stops through xlink:href, a translated group and a path with relative and closing commands.
     */
    static final String DOC = "<?xml version=\"1.0\"?>\n<!-- test -->\n<svg width=\"100px\" height=\"100\">\n"
        + " <defs>\n  <linearGradient id=\"lg\" x1=\"0\" y1=\"0\" x2=\"100\" y2=\"0\">\n"
        + "   <stop offset=\"0\" style=\"stop-color:#ff0000\"/>\n"
        + "   <stop offset=\"1\" style=\"stop-color:#0000ff;stop-opacity:0.5\"/>\n  </linearGradient>\n"
        + "  <radialGradient id=\"rg\" cx=\"75\" cy=\"75\" fx=\"75\" fy=\"75\" r=\"20\" xlink:href=\"#lg\"/>\n </defs>\n"
        + " <g id=\"grp\" transform=\"translate(50,50)\">\n"
        + "  <rect x=\"0\" y=\"0\" width=\"50\" height=\"50\" style=\"fill:url(#rg)\"/>\n </g>\n"
        + " <rect x=\"0\" y=\"0\" width=\"100\" height=\"40\" style=\"fill:url(#lg)\"/>\n"
        + " <path style=\"fill:#00ff00\" d=\"M 0,50 l 20,0 C 30,50 40,60 40,70 c 0,10 0,20 0,20 L 0,90 z\"/>\n</svg>\n";

    static String commands(SvgPath path) {
        StringBuilder s = new StringBuilder();
        // Each command is a float array whose first value is the command letter and whose other
        // values are coordinates; casting to int truncates them for printing.
        for (float[] c : (List<float[]>) path.commands) {
            s.append((char) c[0]);
            for (int i = 1; i < c.length; i++) s.append(' ').append((int) c[i]);
            s.append(';');
        }
        return s.toString();
    }

    static SvgPath path(String d) {
        SvgPath path = new SvgPath();
        // The attribute text starts with a space, the same form the element parser gives to its
        // elements.
        path.parseAttributes(" style=\"fill:#000000\" d=\"" + d + "\"");
        return path;
    }

    static Bitmap draw(String svg) {
        SvgDocument doc = new SvgDocument();
        doc.parseAttributes(svg);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        doc.setViewport(100, 100);
        doc.drawChildren(new Canvas(bitmap), new Paint());
        return bitmap;
    }

    @Test
    public void parsesTreeAndDraws() {
        SvgDocument doc = new SvgDocument();
        doc.parseAttributes(DOC);
        // "100px" is read as 100.
        assertEquals(100, doc.docWidth, 0);
        // Only three children are listed, because defs is kept apart in doc.defs.
        assertEquals(3, doc.children.size());
        SvgGroup group = (SvgGroup) doc.children.get(0);
        assertEquals("grp", group.id);
        assertEquals(50, group.getTransform().translateX, 0);
        assertEquals(50, ((RectElement) group.children.get(0)).rectWidth, 0);
        assertEquals("lg", ((RectElement) doc.children.get(1)).fillRef);
        // Relative commands are stored as absolute ones. From (0,50), "l 20,0" gives L 20 50. From
        // (40,70), "c 0,10 0,20 0,20" gives C 40 80 40 90 40 90. "z" becomes a line back to the
        // start, (0,50).
        assertEquals("M 0 50;L 20 50;C 30 50 40 60 40 70;C 40 80 40 90 40 90;L 0 90;L 0 50;",
            commands((SvgPath) doc.children.get(2)));
        SvgLinearGradient lg = (SvgLinearGradient) doc.defs.gradients.get("lg");
        assertEquals(100, lg.endX, 0);
        // A stop-opacity of 0.5 becomes alpha 0x80 on the blue stop.
        assertEquals(0x800000FF, ((GradientStop) lg.stops.get(1)).color);
        // The href is kept without its leading '#'.
        assertEquals("lg", ((SvgRadialGradient) doc.defs.gradients.get("rg")).href);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        doc.setViewport(100, 100);
        doc.drawChildren(new Canvas(bitmap), new Paint());
        assertEquals(0xFF00FF00, bitmap.getPixel(10, 70));
        int left = bitmap.getPixel(2, 20), right = bitmap.getPixel(97, 20);
        // The top rect spans the linear gradient from red at x = 0 to half-transparent blue at x =
        // 100.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 50);
        assertTrue(Color.blue(right) > Color.red(right) && Color.alpha(right) < 160);
        // The group's translate moves its rect to 50..100. The radial gradient, centred at (75,
        // 75) with radius 20, uses lg's stops, so it is red at the centre. At (99, 99), about 34
        // away, it keeps the last, blue stop.
        int center = bitmap.getPixel(75, 75);
        assertTrue(Color.red(center) > 200 && Color.blue(center) < 50);
        assertTrue(Color.blue(bitmap.getPixel(99, 99)) > 200);
        // (25, 45) lies below the top rect, left of the group's rect and above the path, so it
        // stays transparent.
        assertEquals(0, bitmap.getPixel(25, 45));
    }

    @Test
    public void readsTheLastPathCommand() {
        // Even without "z", a closing line back to the start is added after the last command.
        assertEquals("M 0 0;L 10 0;L 10 10;L 0 0;", commands(path("M 0,0 L 10,0 L 10,10")));
        // A leading relative "m" counts from the origin, so it lands at (5,5).
        assertEquals("M 5 5;L 15 5;L 5 5;", commands(path("m 5,5 l 10,0 z")));
    }

    @Test
    public void paintsGradientsOfOneStopOrNone() {
        Bitmap bitmap = draw("<svg width=\"100\" height=\"100\"><defs>"
            + "<linearGradient id=\"one\" x2=\"100\"><stop offset=\"0\" style=\"stop-color:#ff0000\"/></linearGradient>"
            + "<linearGradient id=\"lost\" xlink:href=\"#gone\"/>"
            + "<radialGradient id=\"dot\" cx=\"50\" cy=\"50\" fx=\"50\" fy=\"50\" r=\"10\">"
            + "<stop offset=\"0\" style=\"stop-color:#0000ff\"/></radialGradient></defs>"
            + "<rect x=\"0\" y=\"0\" width=\"100\" height=\"30\" style=\"fill:url(#one)\"/>"
            + "<rect x=\"0\" y=\"30\" width=\"100\" height=\"30\" style=\"fill:url(#lost)\"/>"
            + "<rect x=\"0\" y=\"60\" width=\"100\" height=\"40\" style=\"fill:url(#dot)\"/></svg>");
        // A single stop paints its colour flat.
        assertEquals(0xFFFF0000, bitmap.getPixel(90, 10));
        // A gradient whose href names no gradient, and which has no stops of its own, paints
        // opaque magenta.
        assertEquals(0xFFFF00FF, bitmap.getPixel(90, 40));
        // A radial gradient with one stop is solid even outside its radius 20.
        assertEquals(0xFF0000FF, bitmap.getPixel(90, 80));
    }

    @Test
    public void drawsRectsAtTheirOpacity() {
        Bitmap bitmap = draw("<svg width=\"100\" height=\"100\"><defs><linearGradient id=\"red\" x2=\"100\">"
            + "<stop offset=\"0\" style=\"stop-color:#ff0000\"/><stop offset=\"1\" style=\"stop-color:#ff0000\"/>"
            + "</linearGradient></defs><rect x=\"0\" y=\"0\" width=\"100\" height=\"50\" style=\"fill:#0000ff;opacity:0.5\"/>"
            + "<rect x=\"0\" y=\"50\" width=\"100\" height=\"50\" style=\"fill:url(#red);opacity:0.25\"/></svg>");
        // Opacity scales the alpha for both plain and gradient fills: 0.5 gives about 128 and 0.25
        // about 64.
        assertEquals(128, Color.alpha(bitmap.getPixel(50, 25)), 1);
        assertEquals(64, Color.alpha(bitmap.getPixel(50, 75)), 1);
    }

    @Test
    public void sizesAMovedRadialGradientByItsRadius() {
        // gradientTransform moves the centre (10,10) to (50,50). With radius 20, (80,50) is 30
        // away, so it gets the last, red stop.
        Bitmap bitmap = draw("<svg width=\"100\" height=\"100\"><defs><radialGradient id=\"rg\" cx=\"10\" cy=\"10\" r=\"20\""
            + " gradientTransform=\"translate(40,40)\"><stop offset=\"0\" style=\"stop-color:#0000ff\"/>"
            + "<stop offset=\"1\" style=\"stop-color:#ff0000\"/></radialGradient></defs>"
            + "<rect x=\"0\" y=\"0\" width=\"100\" height=\"100\" style=\"fill:url(#rg)\"/></svg>");
        assertTrue(Color.blue(bitmap.getPixel(50, 50)) > 240);
        assertEquals(0xFFFF0000, bitmap.getPixel(80, 50));
    }
}
