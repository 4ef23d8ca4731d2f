/*
 * Editable text field that sizes its text to a percentage of its laid-out height and can apply a
 * font from the typefaces shared with ScaledTextView. By default it paints the text with a
 * diagonal gradient. Fonts load into ScaledTextView's static array when first needed.
 */
package com.galrorix.cards.solitaire.ui.views;

import app.init.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

public class ScaledEditView extends AppCompatEditText {

    /**
     * On by default here, while ScaledTextView reads its flag from attributes; this class never
     * turns it off.
     */
    protected boolean gradientEnabled = true;
    protected int fontIndex;
    protected int textSizePercent;
    protected int baseTextSizePercent;

    private static int[] gradientColors = {0xFFEFBF25, 0xFFFFEDB2, 0xFFF3B810, 0xFFEFBF25};
    private static float[] gradientStops = {0.2f, 0.45f, 0.5f, 0.8f};

    public static Shader createGradientShader(RectF rect) {
        return new LinearGradient(0, 0, rect.width(), rect.height(),
                gradientColors, gradientStops, Shader.TileMode.CLAMP);
    }

    public ScaledEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.scaledEditView, 0, 0);

        this.fontIndex = a.getInteger(StyleableIds.scaledEditViewFont, -1);
        this.textSizePercent = a.getInteger(StyleableIds.scaledEditViewTextSize, 50);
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Set before super.onLayout so the text is laid out at the new size; height 80 at the
        // default 50 percent gives 40 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSizePercent / 100 * (bottom - top));

        super.onLayout(changed, left, top, right, bottom);
        if (gradientEnabled) {
            // The shader uses only the rect's width and height: left 30, right 330 gives width 300
            // plus 100, so the gradient spans 400 px horizontally starting at x 0.
            getPaint().setShader(createGradientShader(new RectF(left, top, right + (right - left) / 3, bottom)));
        }
    }
}
