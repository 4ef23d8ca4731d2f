package app.animation2;

import android.animation.Animator;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

/**
 * A menu button that sizes and places itself in a RadialLayout and builds its show and hide
 * animators.
 */
public interface RadialAnimationListener {
    void positionLayout(float width, float height, RadialLayout layout);

    Animator createShowAnimator(float finalAlpha, int duration);
    Animator createHideAnimator(float finalAlpha, int duration);
    float getEnableDisableAlpha();
}
