/*
 * Draws a menu image button that a radial layout places on a circle and animates in and out.
 * positionLayout works out the button size and a centre on a circle. It stores the top-left as the
 * show and hide translation, then sets the layout params. createShowAnimator and
 * createHideAnimator choose a translate-fade or spin animator by the fade names read from style
 * attributes. Compared with MenuButton, it has no text, gradient or shadow handling, and its spin
 * pivot uses the measured size. The animating flag and the current chain are cleared by
 * stopBlinking and stopBusyIndicator, and translation changes call stopBusyIndicator while the
 * flag is set.
 */
package com.galrorix.cards.solitaire.ui.views;

import app.animation2.RadialAnimationListener;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;

import app.animation.AnimatorChain;
import app.init.StyleableIds;

public class MenuImgButton extends AppCompatImageButton implements RadialAnimationListener {
    private static int[] gradientColors = {0xffefbf25, 0xffffedb2, 0xfff3b810,
            0xff9c5e18};
    private static float[] gradientPositions = {0.2f, 0.45f, 0.5f, 0.8f};

    private float radius;

    private float centerX;
    private float centerY;

    private View busyIndicator;
    private AnimatorChain currentAnimator;
    private boolean animating;
    /**
     * Alpha pair used by setEnabled and getEnableDisableAlpha.
     */
    float disabledAlpha = 0.3f;
    float enabledAlpha = 1.0f;

    /**
     * Translation values for the top-left corner, filled by positionLayout for views whose tag
     * lacks CENTER.
     */
    private PointF showPosition = new PointF();
    private PointF hidePosition = new PointF();
    private float radRWidthPerc;
    private float radHeightPerc;
    private float widthRatio;
    private float heightRatio;
    private float radAngle;
    private float radOffsetPerc;

    private boolean startHidden = false;

    private String fadeInName = "fadeIn";
    private String fadeOutName = "fadeOut";
    private final float widthPerc;
    private final float heightPerc;

    private int fontIndex;

    public MenuImgButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // obtain attribute set from theme
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attributeSet,
                        StyleableIds.menuImgButton, 0, 0);
        // read widthPerc
        widthPerc = attributes.getFloat(StyleableIds.menuImgButtonWidthPerc, -1);
        // -1 marks a percent as unset, and ratios default to 1; positionLayout tests for these
        // values.
        heightPerc = attributes.getFloat(StyleableIds.menuImgButtonHeightPerc, -1);
        radRWidthPerc = attributes.getFloat(StyleableIds.menuImgButtonRadRWidthPerc, -1);
        radHeightPerc = attributes.getFloat(StyleableIds.menuImgButtonRadRHeightPerc, -1);
        widthRatio = attributes.getFloat(StyleableIds.menuImgButtonWidthRatio, 1.f);
        heightRatio = attributes.getFloat(StyleableIds.menuImgButtonHeightRatio, 1.f);
        radAngle = attributes.getFloat(StyleableIds.menuImgButtonRadAngle, -1);
        radOffsetPerc = attributes.getFloat(StyleableIds.menuImgButtonRadOffsetPerc, 0);
        fontIndex = attributes.getInt(StyleableIds.menuImgButtonFontIndex, -1);
        startHidden = attributes.getBoolean(StyleableIds.menuImgButtonStartHidden, false);
        // Blank or missing names fall back to the translate-fade defaults.
        fadeInName = stringOrDefault(
                attributes.getString(StyleableIds.menuImgButtonFadeIn), "fadeIn");
        fadeOutName = stringOrDefault(
                attributes.getString(StyleableIds.menuImgButtonFadeOut),
                "fadeOut");
        // All attributes are read before recycle; the TypedArray must not be touched afterwards.
        attributes.recycle();
    }

    /**
     * Null, empty or whitespace-only input gives the default; other strings are returned as they
     * are.
     */
    private static String stringOrDefault(String string, String defaultString) {
        if (string == null || string.trim().length() == 0)
            return defaultString;
        return string;
    }

    /**
     * Finish callback that clears the animating flag through stopBlinking.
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
     * Finish callback that clears the flag and hides the indicator through stopBusyIndicator.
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
     * Sizes the button from the layout size and places it on a circle around
     * the layout centre.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void positionLayout(float width, float height, RadialLayout layout) {
        ViewGroup.LayoutParams rawParam = getLayoutParams();
        // With no layout params yet there is nothing to size.
        if (rawParam == null)
            return;
        float smallSize = Math.min(width, height);
        // With both percents set, both sides come from the smaller layout side; for example,
        // 1080x1920 with 20 and 10 gives 216x108.
        if (widthPerc > 0 && heightPerc > 0) {
            rawParam.width = (int) (smallSize * widthPerc / 100);
            rawParam.height = (int) (smallSize * heightPerc / 100);
        } else if (widthPerc > 0 && heightRatio != 1) {
            rawParam.width = (int) (width * widthPerc / 100);
            rawParam.height = (int) (rawParam.width * heightRatio);
        } else if (heightPerc > 0 && widthRatio != 1) {
            rawParam.height = (int) (height * heightPerc / 100);
            rawParam.width = (int) (rawParam.height * widthRatio);
        } else
            rawParam.width = rawParam.height = (int) (smallSize * Math.max(
                    widthPerc, heightPerc) / 100);
        // Radius in percent of half the smaller side; the width-based and then height-based
        // overrides replace it when set, and the last one wins.
        radius = smallSize / 200 * layout.getShowDistPerc();
        if (radRWidthPerc >= 0)
            radius = width / 200 * radRWidthPerc;
        if (radHeightPerc >= 0)
            radius = height / 200 * radHeightPerc;
        float offsetY = radOffsetPerc != 0 ? height * radOffsetPerc / 100 : 0;
        // Angle in degrees, counter-clockwise, with y reversed for the screen. At angle 0 with
        // radius 324 on 1080x1920, the centre is (864, 960).
        centerX = 0 + width / 2 + (float) (radius * Math.cos(Math
                .toRadians(radAngle)));
        centerY = height / 2 + offsetY - (float) (radius * Math.sin(Math
                .toRadians(radAngle)));
        if (!getTag().toString().contains("CENTER")) {
            showPosition.set(centerX - rawParam.width / 2, centerY
                    - rawParam.height / 2);
            // Show and hide receive the same point, so translate-fade animators built from them
            // change only alpha.
            hidePosition.set(centerX - rawParam.width / 2, centerY
                    - rawParam.height / 2);
            // These go through the overrides below, so repositioning while animating stops the
            // running chain.
            setTranslationX(hidePosition.x);
            setTranslationY(hidePosition.y);
        }
        // Re-applying the params requests a relayout with the new size.
        setLayoutParams(rawParam);
    }

    @Override
    public Animator createHideAnimator(float finalAlpha, int duration) {
        Animator animator;
        PointF start = showPosition;
        PointF end = hidePosition;
        // Only the exact name "fadeSpinOut" selects the spin; any other name falls to the default
        // translate-fade.
        switch (fadeOutName) {
            default:
                animator = createTranslateFadeAnimator(start, end, finalAlpha,
                        duration);
                break;
            case "fadeSpinOut":
                animator =
                        createSpinOutAnimator(start, 1, finalAlpha, duration);
                break;
        }
        animator.setDuration(duration);
        return animator;
    }

    @Override
    public Animator createShowAnimator(float finalAlpha, int duration) {
        Animator animator;
        PointF start = hidePosition;
        PointF end = showPosition;
        // Only "fadeSpinIn" picks the spin; start and end run from hidePosition to showPosition.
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

    /**
     * Returns the live field, so later positionLayout calls show through to holders of the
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

    public Animator createSpinInAnimator(PointF start, float numberOfRotations,
                                         float finalAlpha, int duration) {
        ObjectAnimator rotation;
        ObjectAnimator alpha;
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        AnimatorSet set = new AnimatorSet();
        // getTag must be non-null. A tag containing CENTER gets only an alpha fade from the
        // current value.
        if (!getTag().toString().contains("CENTER")) {
            float initScale = 0.1f, finalScale = 1f;

            // The pivot uses the measured size, which stays 0 until the view has been laid out,
            // putting the pivot at the top-left corner.
            setPivotX(getWidth() / 2);
            setPivotY(getHeight() / 2);

            // Unwinds numberOfRotations full turns to 0 degrees while the button scales from a
            // tenth up to full size.
            rotation = ObjectAnimator.ofFloat(this, "rotation",
                    360 * numberOfRotations, 0);
            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 0.f,
                    finalAlpha);

            scaleX = ObjectAnimator.ofFloat(this, SCALE_X, initScale,
                    finalScale);
            scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, initScale,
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
     * from the given alpha to transparent.
     */
    public Animator createSpinOutAnimator(PointF start, float numberOfRotations,
                                          float finalAlpha, int duration) {
        ObjectAnimator rotation;
        ObjectAnimator alpha;
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;

        AnimatorSet set = new AnimatorSet();
        if (!getTag().toString().contains("CENTER")) {
            float initScale = 1f, finalScale = 0.1f;

            setPivotX(getWidth() / 2);
            setPivotY(getHeight() / 2);

            rotation = ObjectAnimator.ofFloat(this, "rotation", 0,
                    360 * numberOfRotations);

            // Here finalAlpha is the starting alpha of the fade, which always ends at 0; the
            // CENTER branch instead fades to finalAlpha.
            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, finalAlpha,
                    0.f);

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
        // View.TRANSLATION_X and Y call the overridden setters, so each frame stops any running
        // chain.
        if (!getTag().toString().contains("CENTER")) {
            translationX = ObjectAnimator.ofFloat(this, TRANSLATION_X,
                    start.x, end.x);

            alpha = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(),
                    finalAlpha);

            translationY = ObjectAnimator.ofFloat(this, TRANSLATION_Y,
                    start.y, end.y);
            set.playTogether(alpha, translationX, translationY);
        } else
            set.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA,
                    getAlpha(), finalAlpha));
        set.setDuration(duration);

        return set;
    }

    /**
     * Reports the alpha for the current enabled state from the stored pair.
     */
    @Override
    public float getEnableDisableAlpha() {
        return isEnabled() ? enabledAlpha : disabledAlpha;
    }

    /**
     * Returns early when idle; otherwise it cancels the current chain and restores enabledAlpha.
     */
    public void stopBlinking() {
        if (!animating)
            return;
        animating = false;
        currentAnimator.cancel();
        setAlpha(enabledAlpha);
    }

    /**
     * Shares the animating flag with blinking; it cancels the current chain and hides the
     * indicator if one is set.
     */
    public void stopBusyIndicator() {
        if (!animating)
            return;
        animating = false;
        currentAnimator.cancel();
        if (busyIndicator != null)
            busyIndicator.setAlpha(0);
    }

    public void setBusyIndicator(View busyIndicator) {
        this.busyIndicator = busyIndicator;
    }

    /**
     * Each enable change also resets alpha to the stored enabled or disabled value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setAlpha(enabled ? enabledAlpha : disabledAlpha);
    }

    public void setRadAngle(float radAngle) {
        this.radAngle = radAngle;
    }

    public void setRadRWidthPerc(float radRWidthPerc) {
        this.radRWidthPerc = radRWidthPerc;
    }

    /**
     * Moving the button while animating cancels the current chain through stopBusyIndicator.
     */
    @Override
    public void setTranslationX(float translation) {
        super.setTranslationX(translation);
        if (animating)
            stopBusyIndicator();
    }

    @Override
    public void setTranslationY(float translation) {
        super.setTranslationY(translation);
        if (animating)
            stopBusyIndicator();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
