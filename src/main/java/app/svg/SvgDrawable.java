package app.svg;

import app.svg2.SvgDocument;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Custom Drawable for svg drawables
 */
public class SvgDrawable extends Drawable
{
    /**
     * Content this drawable renders
     */
    private SvgDocument svgModel;

    /**
     * Paint used for rendering
     */
    private Paint paint;

    /**
     * Cache key representing this drawable
     */
    private String cacheKey;

    /**
     * Creates a new drawable with the specified content
     *
     * @param svgModel content
     */
    public SvgDrawable(SvgDocument svgModel) {
        // initialize content and paint
        this.svgModel = svgModel;
        // Alpha and color filter act through this paint, so they reach drawing only if the
        // document draws with it.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        // create random cache key
        this.cacheKey = "svgDrawRes" +
            (int) (Math.random() * 1000);
    }

    /**
     * Draws the root content and all its children on the provided canvas
     *
     * @param canvas target canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // The document draws from the origin, so it is moved to the bounds' top-left corner.
        int saved = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        this.svgModel.drawChildren(canvas, this.paint);
        canvas.restoreToCount(saved);
    }

    @Override
    public int getOpacity() {
        // The document covers only its shapes, so what lies beneath shows through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint
            .setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.
            setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The drawable keeps the bounds, and width and height reach the document; draw applies the
        // offset. Bounds (10, 20, 110, 70) give a 100 by 50 viewport drawn from (10, 20).
        super.setBounds(left, top, right, bottom);
        svgModel.setViewport(
            right - left,
            bottom - top
        );
    }

    @Override
    public void setBounds(Rect bounds) {
        // Sends the Rect form through the four-int form so both paths resize the viewport.
        setBounds(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom
        );
    }
}
