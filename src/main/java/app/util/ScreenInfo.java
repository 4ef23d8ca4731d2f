/*
 * Captures the display's pixel size and per-axis density in an immutable value, built from an
 * Activity's default display.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenInfo {
    public final int width;               // width in pixels
    public final int height;              // height in pixels
    public final float xdpi;              // x densit in dpi or dp/in
    public final float ydpi;              // y densit in dpi or dp/in

    public ScreenInfo(int width, int height, float xdpi, float ydpi) {
        this.width = width;
        this.height = height;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }

    public static ScreenInfo fromContext(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Point size = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(size);

        int width = size.x;
        int height = size.y;

        return new ScreenInfo(width, height, metrics.xdpi, metrics.ydpi);
    }
}
