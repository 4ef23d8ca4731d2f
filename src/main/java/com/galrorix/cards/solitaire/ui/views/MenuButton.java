/*
 * Draws a menu text button that a radial layout places on a circle and animates in and out.
 * positionLayout turns the layout size into the button size, a centre point, the text size and
 * optional gradient and shadow paint, then stores the top-left as the show and hide positions.
 * createShowAnimator and createHideAnimator build animators from those positions, picked by the
 * fade names read from style attributes. Blink and busy animations share one animating flag and
 * one current chain. While that flag is set, any translation change stops the running chain.
 */
package com.galrorix.cards.solitaire.ui.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import app.animation.AnimatorChain;
import app.animation2.RadialAnimationListener;
import res.AnimatorIds;
import app.init.StyleableIds;

public class MenuButton extends AppCompatButton implements RadialAnimationListener {
    /**
     * Colour i sits at gradientPositions[i] along the shader's diagonal, and LinearGradient
     * requires both arrays to have the same length.
     */
    private static int[] gradientColors = {0xffefbf25, 0xffffedb2, 0xfff3b810,
            0xff9c5e18};
    private static float[] gradientPositions = {0.2f, 0.45f, 0.5f, 0.8f};

    /**
     * The null check means the three typefaces are created once from assets and then shared
     * through the static array by every instance.
     */
    public static void loadFonts(Context context) {
        if (fonts == null) {
            fonts = new Typeface[3];
            fonts[0] = Typeface.createFromAsset(context.getAssets(),
                    "RubikOne-Regular.ttf");
            fonts[1] = Typeface.createFromAsset(context.getAssets(),
                    "Montserrat-Black.ttf");
            fonts[2] = Typeface.createFromAsset(context.getAssets(),
                    "EagleLake-Regular.ttf");
        }
    }

    /**
     * Stays null until loadFonts runs; the constructor indexes it by fontIndex, so the valid
     * indices are 0 to 2.
     */
    public static Typeface[] fonts;

    /**
     * Alpha pair used by setEnabled and getEnableDisableAlpha; setEnabledState replaces both
     * values.
     */
    float disabledAlpha = 0.3f;
    float enabledAlpha = 1.0f;
    /**
     * Distance of the button centre from the layout centre, recomputed on each positionLayout
     * call.
     */
    private float radius;

    private float centerX;
    private float centerY;

    /**
     * Receives a copy of this button's size and translation in syncBusyIndicator; startBusy does
     * nothing while it is null.
     */
    private View busyIndicator;
    /**
     * Holds whichever blink or busy chain started last; stopBlinking and stopBusyIndicator cancel
     * it without checking which kind it is.
     */
    private AnimatorChain currentAnimator;
    private boolean animating;

    /**
     * Translation values for the button's top-left corner, filled by positionLayout for views
     * whose tag lacks CENTER.
     */
    private PointF showPosition = new PointF();
    private PointF hidePosition = new PointF();
    /**
     * Size percentages; -1 means unset, because positionLayout only uses a value when it is above
     * zero.
     */
    private final float widthPerc;
    private final float heightPerc;
    private final float textSizePerc;
    private final float shadowPerc;
    /**
     * Radius as a percent of half the layout width: width / 200 * perc.
     */
    private float radRWidthPerc;
    private float radHeightPerc;
    /**
     * A ratio of 1 counts as unset in the heightRatio branch of positionLayout.
     */
    private float widthRatio;
    private float heightRatio;
    /**
     * Angle in degrees, counter-clockwise from the right, because positionLayout subtracts the
     * sine term from y.
     */
    private float radAngle;
    /**
     * Vertical shift of the centre as a percent of the layout height; positive values move the
     * button down.
     */
    private float radOffsetPerc;
    private boolean gradientEnabled = false;
    private String fadeInName = "fadeIn";

    private String fadeOutName = "fadeOut";
    private int fontIndex;

    public MenuButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // obtain attribute set from theme
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attributeSet,
                        StyleableIds.menuButton, 0, 0);
        // read widthPerc
        widthPerc = attributes.getFloat(StyleableIds.menuButtonWidthPerc, -1);
        // textSizePerc defaults to 33, so the text takes a third of the button height. shadowPerc
        // 0 turns the shadow off.
        heightPerc = attributes.getFloat(StyleableIds.menuButtonHeightPerc, -1);
        textSizePerc = attributes.getFloat(StyleableIds.menuButtonTextSizePerc, 33);
        shadowPerc = attributes.getFloat(StyleableIds.menuButtonShadowPerc, 0);

        // A -1 radius percent leaves the radius to the layout's show distance. The radHeightPerc
        // value, read last in positionLayout, wins over radRWidthPerc.
        radRWidthPerc = attributes.getFloat(StyleableIds.menuButtonRadRWidthPerc, -1);
        radHeightPerc = attributes.getFloat(StyleableIds.menuButtonRadRHeightPerc, -1);
        widthRatio = attributes.getFloat(StyleableIds.menuButtonWidthRatio, 1.f);
        heightRatio = attributes.getFloat(StyleableIds.menuButtonHeightRatio, 1.f);
        radAngle = attributes.getFloat(StyleableIds.menuButtonRadAngle, -1);
        radOffsetPerc = attributes.getFloat(StyleableIds.menuButtonRadOffsetPerc, 0);

        // -1 keeps the typeface inherited from the button's style.
        fontIndex = attributes.getInt(StyleableIds.menuButtonFontIndex, -1);

        gradientEnabled = attributes.getBoolean(StyleableIds.menuButtonGradient, false);
        // Empty or blank attributes fall back to the default names, which choose the
        // translate-fade animators.
        fadeInName = stringOrDefault(
                attributes.getString(StyleableIds.menuButtonFadeIn), "fadeIn");
        fadeOutName = stringOrDefault(
                attributes.getString(StyleableIds.menuButtonFadeOut),
                "fadeOut");
        // All reads are done before recycle, because the TypedArray must not be used afterwards.
        attributes.recycle();

        // Fonts load on the first button that asks for one; later buttons reuse the static array.
        if (fontIndex >= 0) {
            if (!isFontsLoaded()) {
                loadFonts(context);
            }
            Typeface font = fonts[fontIndex];
            if (font != null)
                setTypeface(font);
        }
    }

    private boolean isFontsLoaded() {
        return fonts != null;
    }

    /**
     * Null, empty and whitespace-only strings all give the default; any other string is returned
     * untrimmed.
     */
    private static String stringOrDefault(String string, String defaultString) {
        if (string == null || string.trim().length() == 0)
            return defaultString;
        return string;
    }

    /**
     * Only the size of bounds is used: the gradient runs from (0,0) to (width,height), and CLAMP
     * repeats the end colours past that diagonal.
     */
    public static Shader createGradientShader(RectF bounds) {
        return new LinearGradient(0, 0, bounds.width(), bounds.height(),
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP);
    }

    /**
     * Loads the busy-on or busy-off animator resource, binds it to the given view and wraps it in
     * a chain for that view.
     */
    public static AnimatorChain createBusyAnimator(View view, boolean loading) {
        Animator animator;
        if (loading)
            animator = AnimatorInflater.loadAnimator(view.getContext(),
                    AnimatorIds.busyOn);
        else
            animator = AnimatorInflater.loadAnimator(view.getContext(),
                    AnimatorIds.busyOff);
        animator.setTarget(view);
        return new AnimatorChain(animator, view);
    }

    /**
     * Same pattern as createBusyAnimator, using the blink-on and blink-off animator resources.
     */
    public static AnimatorChain createButtonAnimator(View view, boolean blinkOn) {
        Animator animator;
        if (blinkOn)
            animator = AnimatorInflater.loadAnimator(view.getContext(),
                    AnimatorIds.blinkOn);
        else
            animator = AnimatorInflater.loadAnimator(view.getContext(),
                    AnimatorIds.blinkOff);
        animator.setTarget(view);
        return new AnimatorChain(animator, view);
    }

    /**
     * Callback run when a chain finishes; it clears the animating flag through stopBlinking.
     */
    private AnimatorChain.Callback getBlinkIdleListener() {
        return new AnimatorChain.Callback() {
            @Override
            public void run() {
                stopBlinking();
            }
        };
    }

    /**
     * Finish callback for the busy-off chain: stopBusyIndicator clears the flag and hides the
     * indicator.
     */
    private AnimatorChain.Callback getMakeIdleListener() {
        return new AnimatorChain.Callback() {

            @Override
            public void run() {
                stopBusyIndicator();

            }
        };
    }

    /**
     * Returns the field itself, so later positionLayout calls show through to holders of the
     * reference.
     */
    public PointF getHidePosition() {
        return hidePosition;
    }

    public float getRadRWidthPerc() {
        return radRWidthPerc;
    }

    public PointF getShowPosition() {
        return showPosition;
    }

    public void setRadAngle(float radAngle) {
        this.radAngle = radAngle;
    }

    public void setRadRWidthPerc(float radRWidthPerc) {
        this.radRWidthPerc = radRWidthPerc;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Creates the spin-in animation: the button rotates, grows and fades in.
     */
    public Animator createSpinInAnimator(PointF start, float numberOfRotations,
                                         float finalAlpha, int duration) {
        ObjectAnimator rotation;
        ObjectAnimator alpha;
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        AnimatorSet set = new AnimatorSet();
        // getTag must be non-null because toString is called on it. A tag containing CENTER
        // reduces the animation to an alpha fade from the current alpha.
        if (!getTag().toString().contains("CENTER")) {
            float initScale = 0.1f, finalScale = 1f;
            ViewGroup.LayoutParams rawParams = getLayoutParams();

            // The pivot is taken from the layout params, which positionLayout sets, so the spin is
            // about the button's centre. The halves use integer division.
            setPivotX(rawParams.width / 2);
            setPivotY(rawParams.height / 2);

            // The "rotation" property goes through setRotation, unwinding numberOfRotations full
            // turns back to 0 degrees.
            rotation = ObjectAnimator.ofFloat(this, "rotation",
                    360 * numberOfRotations, 0);

            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 0.f,
                    finalAlpha);

            scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, initScale,
                    finalScale);
            scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, initScale,
                    finalScale);

            set.playTogether(rotation, alpha, scaleX, scaleY);
        } else
            set.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA,
                    getAlpha(), finalAlpha));
        set.setDuration(duration);

        return set;
    }

    /**
     * Creates the spin-out animation: the button rotates, shrinks and fades
     * to the given alpha.
     */
    public Animator createSpinOutAnimator(PointF start, float numberOfRotations,
                                          float finalAlpha, int duration) {
        ObjectAnimator rotation;
        ObjectAnimator alpha;
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        AnimatorSet set = new AnimatorSet();
        if (!getTag().toString().contains("CENTER")) {
            // The mirror of spin-in: it scales from full size down to a tenth and turns forward.
            // Alpha starts from the current value, not from zero.
            float initScale = 1f, finalScale = 0.1f;
            ViewGroup.LayoutParams rawParams = getLayoutParams();

            setPivotX(rawParams.width / 2);
            setPivotY(rawParams.height / 2);

            rotation = ObjectAnimator.ofFloat(this, "rotation", 0,
                    360 * numberOfRotations);

            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(),
                    finalAlpha);

            scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, initScale,
                    finalScale);
            scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, initScale,
                    finalScale);

            set.playTogether(rotation, alpha, scaleX, scaleY);
        } else
            set.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA,
                    getAlpha(), finalAlpha));
        set.setDuration(duration);

        return set;
    }

    public Animator createTranslateFadeAnimator(PointF start, PointF end,
                                                float finalAlpha, int duration) {
        ObjectAnimator translationX;
        ObjectAnimator alpha;
        ObjectAnimator translationY;

        AnimatorSet set = new AnimatorSet();
        // The View.TRANSLATION_X and Y properties call the overridden setters, so each frame stops
        // any running blink or busy chain.
        if (!getTag().toString().contains("CENTER")) {
            translationX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X,
                    start.x, end.x);

            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(),
                    finalAlpha);

            translationY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y,
                    start.y, end.y);
            set.playTogether(alpha, translationX, translationY);
        } else
            set.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA,
                    getAlpha(), finalAlpha));
        set.setDuration(duration);

        return set;
    }

    /**
     * Reports the alpha that belongs to the current enabled state, not the alpha the view shows
     * now.
     */
    @Override
    public float getEnableDisableAlpha() {
        return isEnabled() ? enabledAlpha : disabledAlpha;
    }

    /**
     * The alpha is applied from the arguments before the fields are stored. Later setEnabled calls
     * reuse these values.
     */
    public void setEnabledState(boolean enabled, float enabledAlpha,
                                float disabledAlpha) {
        super.setEnabled(enabled);
        super.setAlpha(enabled ? enabledAlpha : disabledAlpha);
        this.disabledAlpha = disabledAlpha;
        this.enabledAlpha = enabledAlpha;
    }

    /**
     * Each enable change also resets alpha, overriding any alpha set elsewhere.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setAlpha(enabled ? enabledAlpha : disabledAlpha);
    }

    /**
     * Only a LayerDrawable background is handled; it must have at least four layers, since index 3
     * is read. Alpha 0 hides that layer without removing it.
     */
    public void setHighlightVisible(boolean visible) {
        Drawable draw = getBackground();
        if (draw == null || !(draw instanceof LayerDrawable))
            return;
        LayerDrawable layers = (LayerDrawable) draw;
        if (layers.getDrawable(3) == null)
            return;
        layers.getDrawable(3).setAlpha(visible ? 255 : 0);
    }

    /**
     * Tints only layer 1 of a LayerDrawable background; other backgrounds are left unchanged.
     */
    public void setLayerColorFilter(ColorFilter colorFilter) {
        Drawable draw = getBackground();
        if (draw == null || !(draw instanceof LayerDrawable))
            return;
        LayerDrawable layers = (LayerDrawable) draw;
        if (layers.getDrawable(1) == null)
            return;
        layers.getDrawable(1).setColorFilter(colorFilter);
    }

    /**
     * Sizes the button from the layout size and places it on a circle around
     * the layout centre.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void positionLayout(float width, float height, RadialLayout layout) {
        // Before the view has layout params there is nothing to size, so positioning waits for a
        // later call.
        ViewGroup.LayoutParams rawParam = getLayoutParams();
        if (rawParam == null)
            return;
        // With both percents set, both sides use the smaller layout side. For example, 1080x1920
        // with 20 and 10 gives 216x108.
        float smallSize = Math.min(width, height);
        if (widthPerc > 0 && heightPerc > 0) {
            rawParam.width = (int) (smallSize * widthPerc / 100);
            rawParam.height = (int) (smallSize * heightPerc / 100);
        } else if (widthPerc > 0 && heightRatio != 1) {
            rawParam.width = (int) (width * widthPerc / 100);
            rawParam.height = (int) (rawParam.width * heightRatio);
        } else if (heightPerc > 0) {
            rawParam.height = (int) (height * heightPerc / 100);
            if (widthRatio > 0)
                rawParam.width = (int) (rawParam.height * widthRatio);
            else
                rawParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else
            rawParam.width = rawParam.height = (int) (smallSize * Math.max(
                    widthPerc, heightPerc) / 100);
        // A show distance in percent of half the smaller side; for example, 1080 / 200 * 60 = 324.
        radius = smallSize / 200 * layout.getShowDistPerc();
        if (radRWidthPerc >= 0)
            radius = width / 200 * radRWidthPerc;
        if (radHeightPerc >= 0)
            radius = height / 200 * radHeightPerc;
        float offsetY = radOffsetPerc != 0 ? height * radOffsetPerc / 100 : 0;
        // Polar to screen coordinates. For example, angle 90, radius 324 and a 1080x1920 layout
        // put the centre at (540, 960 - 324 = 636).
        centerX = width / 2 + 0 + (float) (radius * Math.cos(Math
                .toRadians(radAngle)));
        centerY = height / 2 + offsetY - (float) (radius * Math.sin(Math
                .toRadians(radAngle)));
        if (!getTag().toString().contains("CENTER")) {
            // Both positions get the same top-left point, so translate-fade animators built from
            // them change only alpha.
            showPosition.set(centerX - rawParam.width / 2, centerY
                    - rawParam.height / 2);
            hidePosition.set(centerX - rawParam.width / 2, centerY
                    - rawParam.height / 2);
            // These calls go through the overrides below, so repositioning while animating stops
            // the running chain.
            setTranslationX(hidePosition.x);
            setTranslationY(hidePosition.y);
        }
        // The gradient is sized to the button rectangle. Because createGradientShader uses only
        // width and height, the rectangle's position has no effect.
        if (gradientEnabled) {
            getPaint().setShader(
                    createGradientShader(new RectF(centerX - rawParam.width / 2,
                            centerY - rawParam.height / 2, centerX
                            + rawParam.width / 2, centerY + rawParam.height / 2)));
        }
        if (shadowPerc > 0) {
            // The local radius hides the field. For example, a height of 108 and shadowPerc 10
            // give a blur of 10.8, offsets of 3.6 and a stroke of about 1.54.
            float radius = rawParam.height * shadowPerc / 100;
            float xOffset = radius / 3;
            float yOffset = radius / 3;
            setShadowLayer(radius, xOffset, yOffset, 0xff000000);
            Paint paint = getPaint();
            paint.setStrokeWidth(radius / 7);
            paint.setStrokeMiter(radius);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Text size in pixels as a share of the button height; for example, 108 * 0.33 = 35.64 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, rawParam.height
                * (textSizePerc / 100));

        // Setting the params again requests a new layout with the new size.
        setLayoutParams(rawParam);
    }

    /**
     * The show animation is chosen by fadeInName. Only "fadeSpinIn" selects the spin; any other
     * name gives the translate-fade. The duration is set again on the result.
     */
    @Override
    public Animator createShowAnimator(float finalAlpha, int duration) {
        Animator animator;
        PointF start = hidePosition;
        PointF end = showPosition;
        // Java string switch matches exact case; default sits first but still only catches names
        // other than "fadeSpinIn".
        switch (fadeInName) {
            default:
                animator = createTranslateFadeAnimator(start, end, finalAlpha,
                        duration);
                break;
            case "fadeSpinIn":
                animator =
                        createSpinInAnimator(start, 1, finalAlpha, duration);
                break;
        }
        animator.setDuration(duration);
        return animator;
    }

    @Override
    public Animator createHideAnimator(float finalAlpha, int duration) {
        Animator animator;
        // Reverses show: starts at showPosition and ends at hidePosition.
        PointF start = showPosition;
        PointF end = hidePosition;
        switch (fadeOutName) {
            default:
                animator = createTranslateFadeAnimator(start, end, finalAlpha,
                        duration);
                break;
            case "fadeSpinOut":
                animator =
                        createSpinOutAnimator(start, 1, finalAlpha,
                                duration);
                break;
        }
        animator.setDuration(duration);
        return animator;
    }

    public void setBusyIndicator(View busyIndicator) {
        this.busyIndicator = busyIndicator;
    }

    /**
     * Starts the blink animation on this button.
     */
    public void startBlink(boolean increase) {
        // One animation at a time: a blink or busy chain already running makes this a no-op.
        if (animating)
            return;
        animating = true;
        AnimatorChain chain = createButtonAnimator(this, increase);
        currentAnimator = chain;
        // Blink-on runs at once; the returned chain stays in currentAnimator so stopBlinking can
        // cancel it.
        if (increase)
            chain.start();
        else
            chain.setFinishCallback(getBlinkIdleListener());
    }

    public void startBusy(boolean load) {
        // Busy requires an indicator view and no other animation running.
        if (animating || busyIndicator == null)
            return;
        animating = true;
        // Syncing before creating the chain makes the indicator match the button's current size
        // and place.
        syncBusyIndicator();
        AnimatorChain chain = createBusyAnimator(busyIndicator, load);
        currentAnimator = chain;
        // Only busy-off ends on its own; busy-on keeps running until stopBusyIndicator is called.
        if (!load)
            chain.setFinishCallback(getMakeIdleListener());
        chain.start();
    }

    /**
     * Posts {@link #startBusy(boolean)} to the view's message queue.
     */
    public void startBusyDelayed(final boolean load) {
        // Defers the start to the view's message queue, so it runs after the current layout or
        // event pass.
        post(new Runnable() {

            @Override
            public void run() {
                startBusy(load);
            }
        });
    }

    public void stopBlinking() {
        // Returns early when idle, so currentAnimator is only read after a chain has started.
        if (!animating)
            return;
        animating = false;
        currentAnimator.cancel();
        setAlpha(enabledAlpha);
    }

    public void stopBusyIndicator() {
        // Shares the animating flag with blinking, so it also cancels a running blink, but then it
        // fades only the indicator.
        if (!animating)
            return;
        animating = false;
        currentAnimator.cancel();
        if (busyIndicator != null)
            busyIndicator.setAlpha(0);
    }

    @Override
    public void setTranslationX(float translation) {
        super.setTranslationX(translation);
        // Any move while animating cancels the chain, so the indicator never lags behind the
        // button.
        if (animating)
            stopBusyIndicator();
    }

    @Override
    public void setTranslationY(float translation) {
        super.setTranslationY(translation);
        if (animating)
            stopBusyIndicator();
    }

    /**
     * Requires non-null indicator and layout params on both views. The indicator is hidden while
     * its size is copied, then shown at alpha 1.
     */
    public void syncBusyIndicator() {
        busyIndicator.setAlpha(0);
        ViewGroup.LayoutParams rawParams = getLayoutParams();
        ViewGroup.LayoutParams busyParams = busyIndicator.getLayoutParams();
        busyParams.height = rawParams.height;
        busyParams.width = rawParams.width;
        busyIndicator.setLayoutParams(busyParams);
        busyIndicator.setTranslationX(getTranslationX());
        busyIndicator.setTranslationY(getTranslationY());
        busyIndicator.setAlpha(1);
    }
}
