/*
 * Text label whose text size follows its laid-out height, with an optional shared typeface, a
 * diagonal gradient fill and a black shadow with an outline stroke, all chosen through layout
 * attributes. The three typefaces live in one static array loaded from assets on first use, and
 * ScaledEditView reads the same array, so a set fontIndex must be 0 to 2. Text size, gradient and
 * shadow are applied in onLayout.
 */
package com.galrorix.cards.solitaire.ui.views;

import app.init.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class ScaledTextView extends AppCompatTextView {

    /**
     * Null until loadFonts runs, then indices 0, 1 and 2 hold the three asset typefaces.
     */
    public static Typeface[] fonts;

    protected boolean gradientEnabled = false;
    protected int fontIndex;
    protected int textSizePercent;
    protected int shadowPercent;
    protected int baseTextSizePercent;

    private static int[] gradientColors = {0xFFEFBF25, 0xFFFFEDB2, 0xFFF3B810, 0xFFEFBF25};
    private static float[] gradientStops = {0.2f, 0.45f, 0.6f, 0.8f};

    /**
     * Runs from (0,0) to the rect's width and height in view coordinates, so only the rect's size
     * matters; colors before the first stop and after the last are clamped.
     */
    public static Shader createGradientShader(RectF rect) {
        return new LinearGradient(0, 0, rect.width(), rect.height(),
                gradientColors, gradientStops, Shader.TileMode.CLAMP);
    }

    public ScaledTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.scaledTextView, 0, 0);

        // -1 means no custom font; only non-negative values load and apply one.
        this.fontIndex = a.getInteger(StyleableIds.scaledTextViewFont, -1);
        this.textSizePercent = a.getInteger(StyleableIds.scaledTextViewTextSize, 50);
        this.shadowPercent = a.getInteger(StyleableIds.scaledTextViewShadow, 0);
        this.gradientEnabled = a.getBoolean(StyleableIds.scaledTextViewGradient, false);
        this.baseTextSizePercent = textSizePercent;
        a.recycle();

        if (fontIndex >= 0) {
            if (!hasLoadedFonts()) {
                ScaledTextView.loadFonts(context);
            }
            Typeface t = ScaledTextView.fonts[fontIndex];
            if (t != null) setTypeface(t);
        }
    }

    private boolean hasLoadedFonts() {
        return ScaledTextView.fonts != null;
    }

    public static void loadFonts(Context context) {
        // Later calls keep the existing array, so assets are read only once.
        if (fonts == null) {
            fonts = new Typeface[3];
            fonts[0] = Typeface.createFromAsset(context.getAssets(), "RubikOne-Regular.ttf");
            fonts[1] = Typeface.createFromAsset(context.getAssets(), "Montserrat-Black.ttf");
            fonts[2] = Typeface.createFromAsset(context.getAssets(), "EagleLake-Regular.ttf");
        }
    }

    public int getTextSizePercent() {
        return this.textSizePercent;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Applied before super.onLayout so layout uses the new size: height 60 at 50 percent gives
        // 30 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSizePercent / 100 * (bottom - top));
        super.onLayout(changed, left, top, right, bottom);

        if (gradientEnabled) {
            getPaint().setShader(createGradientShader(new RectF(left, top, right, bottom)));
        }

        if (shadowPercent > 0.0f) {

            // Uses the laid-out height, as the text size does, and divides as integers before the
            // float conversion. Height 75 at 10 percent gives 7, an offset of about 2.33 and a
            // stroke of 1.
            float shadowSize = ((bottom - top) * shadowPercent) / 100;
            float shadowOffset = shadowSize / 3;
            this.setShadowLayer(shadowSize, shadowOffset, shadowOffset, 0xFF000000);
            Paint p = getPaint();
            p.setStrokeWidth(shadowSize / 7);
            p.setStrokeMiter(shadowSize);
            // Fill plus stroke draws each glyph with an outline of the stroke width.
            p.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    /**
     * Takes effect only the next time onLayout runs, since the size is applied only there.
     */
    public void setTextSizePercent(int textSizePercent) {
        this.textSizePercent = textSizePercent;
    }

}
