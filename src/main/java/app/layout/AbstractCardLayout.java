/*
 * Keeps one screen's size, insets and margin in static fields that every layout shares. From them
 * it derives a unit size and a scale unit of one twenty-fifth of that size. It also supplies
 * static helpers that size views through their layout params and place them through translation.
 * Each constructor call overwrites the static fields, so the most recently built layout sets the
 * values all code reads. The instance helpers look a view up by id, in the container or in a given
 * group, and hand it to the static ones.
 */
package app.layout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.display.ScreenMetrics;

public abstract class AbstractCardLayout {
    /**
     * Origins start at the insets, not at zero, and are set along with the other static fields in
     * the constructor.
     */
    public static float originX;
    public static float originY;
    public static float baseWidth;
    public static float baseHeight;
    public static float insetX;
    public static float insetY;
    public static float margin;
    public static float unitSize;
    protected ScreenMetrics layoutSpec;
    public ViewGroup container;
    public float scaleUnit;
    public PointF centerPoint;

    public AbstractCardLayout(ScreenMetrics layoutConfig, ViewGroup viewGroup) {
        this.layoutSpec = layoutConfig;
        this.container = viewGroup;
        baseWidth = layoutConfig.width;
        baseHeight = layoutConfig.height;
        unitSize = baseHeight;
        insetX = layoutConfig.insetX;
        insetY = layoutConfig.insetY;
        // Outside the (1.5, 16:9] aspect range the unit size falls back to a 16:9 height
        if (unitSize / baseWidth > 1.7777778f) {
            unitSize = baseWidth * 1.7777778f;
        } else if (unitSize / baseWidth <= 1.5f) {
            unitSize = baseWidth * 1.7777778f;
        }
        // Example: 1080 by 2400 gives a height-to-width ratio of about 2.22, which is above 16:9.
        // The unit size then becomes 1080 × 1.7777778 = 1920, and the scale unit becomes 76.8.
        this.scaleUnit = unitSize / 25.0f;
        // The centre uses the raw width and height and ignores the insets.
        this.centerPoint = new PointF(baseWidth / 2.0f, baseHeight / 2.0f);
        originX = insetX;
        originY = insetY;
        margin = layoutConfig.margin;
    }

    /**
     * The angle is in degrees. Y subtracts the sine because screen y grows
     * downward, so 90 degrees with distance 100 centres the view 100 px above the point. Centring
     * halves the layout-param size with integer division, so width and height must be pixel sizes.
     */
    public static void moveAlongAngle(View view, PointF pointF, float distance, float angle) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float toRadians = (float) Math.toRadians(angle);
        view.setTranslationX((float) (pointF.x + distance * Math.cos(toRadians) - layoutParams.width / 2));
        view.setTranslationY((float) (pointF.y - distance * Math.sin(toRadians) - layoutParams.height / 2));
    }

    /**
     * Same as applyBounds with no vertical offset.
     */
    public static void setBounds(View view, RectF rectF) {
        applyBounds(view, rectF, 0);
    }

    /**
     * offsetY is added to rect.top. The rect's width and height are truncated
     * to int.
     */
    public static void applyBounds(View view, RectF rectF, int offsetY) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) rectF.height();
        layoutParams.width = (int) rectF.width();
        view.setLayoutParams(layoutParams);
        view.setTranslationX(rectF.left);
        view.setTranslationY(offsetY + rectF.top);
    }

    /**
     * A negative width or height leaves that dimension as it was, so setSize(view, -1, 200)
     * changes only the height. Non-negative values are truncated to whole pixels.
     */
    public static void setSize(View view, float width, float height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (height >= 0.0f) {
            layoutParams.height = (int) height;
        }
        if (width >= 0.0f) {
            layoutParams.width = (int) width;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Translation is set whatever the sizes are, and negative sizes are skipped as in setSize.
     */
    public static void setSizeAndPosition(View view, float width, float height, float x, float y) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (height >= 0.0f) {
            layoutParams.height = (int) height;
        }
        if (width >= 0.0f) {
            layoutParams.width = (int) width;
        }
        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The id must resolve to a view inside the container; otherwise the lookup yields null and
     * reading its layout params throws.
     */
    public void setSizeById(int id, float width, float height) {
        setSize(this.container.findViewById(id), width, height);
    }

    public void setSizeAndPositionById(int id, float width, float height, float x, float y) {
        setSizeAndPosition(this.container.findViewById(id), width, height, x, y);
    }

    public void setSizeInGroup(ViewGroup viewGroup, int id, float width, float height) {
        setSize(viewGroup.findViewById(id), width, height);
    }

    public void setSizeAndPositionInGroup(ViewGroup viewGroup, int id, float width, float height, float x, float y) {
        setSizeAndPosition(viewGroup.findViewById(id), width, height, x, y);
    }
}
