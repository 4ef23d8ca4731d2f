/*
 * Builds one AnimatorSet that moves a view's translation between given points and fades it when
 * its alpha differs from the target, with one duration and interpolator for all parts.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public abstract class ViewAnimatorSets {

    public static Animator translateAndFade(View view, float x, float y, float finalX, float finalY, float alpha, int duration, TimeInterpolator interpolator) {
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", x, finalX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", y, finalY);
        ObjectAnimator finalAlphaObjectAnimator = null;
        // Exact float comparison; when alpha already equals the target, no alpha animator is
        // added.
        if (view.getAlpha() != alpha) {
            finalAlphaObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), alpha);
        }

        AnimatorSet animatorSet = new AnimatorSet();

        if (finalAlphaObjectAnimator != null) {
            animatorSet.playTogether(translationXAnimator, translationYAnimator, finalAlphaObjectAnimator);
        } else {
            animatorSet.playTogether(translationXAnimator, translationYAnimator);
        }


        // The set's duration replaces each child's own.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }
}
