package app.animation2;

import android.animation.Animator;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

/**
 * Places a RadialLayout between two angles and builds its show and hide animators.
 */
public interface RadialAnimationListener {
    void positionLayout(float startAngle, float endAngle, RadialLayout radialLayout);

    Animator createShowAnimator(float startAngle, int duration);
    Animator createHideAnimator(float startAngle, int duration);
    float getEnableDisableAlpha();
}
