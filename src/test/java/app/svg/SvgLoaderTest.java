package app.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgLoaderTest {
    static Bitmap draw(SvgDrawable drawable, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void loadsAssetsAndDrawsTheirShapes() {
        SvgLoader.loadAssets(RuntimeEnvironment.getApplication());
        Bitmap decor = draw(SvgLoader.createDrawable(305), 200);
        assertEquals(0xFFFF8800, decor.getPixel(100, 100));
        assertNotEquals(0xFFFF8800, decor.getPixel(20, 20));
        Bitmap hand = draw(SvgLoader.createDrawable(7), 100);
        assertEquals(0xFF0088FF, hand.getPixel(50, 30));
        assertNotEquals(0xFF0088FF, hand.getPixel(15, 80));
    }
}
