/*
 * Checks that SvgLoader, once loadAssets has run with the Robolectric application, hands out
 * SvgDrawables that paint their shapes within their bounds. Each test draws into an ARGB bitmap
 * with native graphics and samples single pixels to see where the fill colour lands.
 */
package app.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgLoaderTest {
    /**
     * Setting the bounds to the full square before drawing makes the drawable fill the whole
     * bitmap, so a pixel's position maps straight to a spot in the shape.
     */
    static Bitmap draw(SvgDrawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void loadsAssetsAndDrawsTheirShapes() {
        // Both tests call loadAssets before createDrawable.
        SvgLoader.loadAssets(RuntimeEnvironment.getApplication());
        Bitmap decor = draw(SvgLoader.createDrawable(305), 200);
        assertEquals(0xFFFF8800, decor.getPixel(100, 100));
        // The centre of the 200 square holds the opaque fill, but the corner at (20, 20) does not,
        // so the shape leaves part of its bounds unpainted.
        assertNotEquals(0xFFFF8800, decor.getPixel(20, 20));
        Bitmap hand = draw(SvgLoader.createDrawable(7), 100);
        assertEquals(0xFF0088FF, hand.getPixel(50, 30));
        assertNotEquals(0xFF0088FF, hand.getPixel(15, 80));
    }

    @Test
    public void drawsAtItsBounds() {
        SvgLoader.loadAssets(RuntimeEnvironment.getApplication());
        SvgDrawable decor = SvgLoader.createDrawable(305);
        // The bounds take only the lower right quarter of the 200 square bitmap, so the shape's
        // centre moves to (150, 150).
        decor.setBounds(100, 100, 200, 200);
        assertEquals(new Rect(100, 100, 200, 200), decor.getBounds());
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        assertEquals(0xFFFF8800, bitmap.getPixel(150, 150));
        // 0 is a fully transparent pixel: nothing is drawn outside the bounds.
        assertEquals(0, bitmap.getPixel(50, 50));
    }
}
