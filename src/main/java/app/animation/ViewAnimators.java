/*
 * Factory methods for common view animations: fades, slides, moves to pile positions, spins,
 * shakes and a board-wide card showcase. Methods that build eagerly read the view's current
 * translation, alpha and rotation at call time and return an Animator or AnimatorChain;
 * slideAndFade and rotateTo instead return a DeferredAnimator whose animators read those values
 * only when played. Straight moves go through ViewAnimatorSets.translateAndFade, starting at the
 * view's present translation.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.galrorix.cards.solitaire.ui.views.CardView;

import java.util.Iterator;

import app.layout.BoardLayout;
import app.util.Task;

public abstract class ViewAnimators {

    public static Animator moveToIndex(View view, int index, int[] pileLocationX, int duration) {
        // index must be a valid position; Y is truncated to int, e.g. 12.7 becomes 12, and alpha
        // goes to 1 so a faded view ends opaque.
        return translateLinear(view, pileLocationX[index], (int) view.getTranslationY(), 1f, duration);
    }

    public static AnimatorChain fadeIn(View view, int duration) {
        // The fade always starts from fully transparent, whatever the current alpha, and shows the view.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimator.setDuration(duration);
        return new AnimatorChain(objectAnimator, view);
    }

    public static AnimatorChain fadeOut(View view, int duration) {
        // Starts from the current alpha and leaves visibility unchanged, so a faded-out view stays
        // VISIBLE at alpha 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
        objectAnimator.setDuration(duration);
        return new AnimatorChain(objectAnimator, view);
    }

    public static Animator translateLinear(View view, float finalX, float finalY, float alpha, int duration) {
        return ViewAnimatorSets.translateAndFade(
                view,
                view.getTranslationX(), view.getTranslationY(),
                finalX, finalY,
                alpha,
                duration,
                new LinearInterpolator()
        );
    }

    public static Animator translateDecelerate(View view, float finalX, float finalY, float alpha, int duration) {
        return ViewAnimatorSets.translateAndFade(
                view,
                view.getTranslationX(), view.getTranslationY(),
                finalX, finalY,
                alpha,
                duration,
                new DecelerateInterpolator()
        );
    }

    public static Playable slideAndFade(View target, float alphaTo, float translationXBy, float translationYBy, int initialMoveDuration, int moveTowardsCenterDuration) {
        return new DeferredAnimator(new Task() {
            @Override
            public AnimatorChain run() {
                // Runs at play time, so alpha and translation are read when the step starts, not
                // when slideAndFade is called.
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), alphaTo);
                fadeAnimator.setDuration(initialMoveDuration);
                fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "translationX",
                        target.getTranslationX(),
                        target.getTranslationX() + translationXBy);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "translationY",
                        target.getTranslationY(),
                        target.getTranslationY() + translationYBy);

                // The fade uses initialMoveDuration while both moves use
                // moveTowardsCenterDuration, and X accelerates while Y and the fade ease in and
                // out.
                animatorX.setInterpolator(new AccelerateInterpolator());
                animatorX.setDuration(moveTowardsCenterDuration);
                animatorY.setDuration(moveTowardsCenterDuration);
                animatorY.setInterpolator(new AccelerateDecelerateInterpolator());


                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeAnimator, animatorX, animatorY);

                // The whole set goes in as one animator, so its children keep their own durations
                // and interpolators.
                return new AnimatorChain(animatorSet, target);
            }
        });
    }

    public static Playable spinIn(View target, float alphaTo, float rotateTo, int initialMoveDuration, int rotateDuration) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, "alpha", 0f, alphaTo);
        fadeAnimator.setDuration(initialMoveDuration);

        // Pivot is half the size times the scale, with integer halving, e.g. width 101 at scale
        // 0.5 gives 25.
        target.setPivotX((target.getWidth() / 2) * target.getScaleX());
        target.setPivotY((target.getHeight() / 2) * target.getScaleY());

        ObjectAnimator rotateAnimator;

        // When already at rotateTo the view turns back to 0, so repeated calls alternate, e.g. at
        // 90 with rotateTo 90 it returns to 0.
        if (target.getRotation() == rotateTo) {
            rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", target.getRotation(), 0f);
        } else {
            rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", target.getRotation(), rotateTo);
        }

        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.setInterpolator(new DecelerateInterpolator());


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, rotateAnimator);

        return new AnimatorChain(animatorSet, target);
    }

    public static AnimatorChain slideInFromLeft(View view, int startDuration) {
        // Always starts a full width off to the left, whatever the current translation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 0f);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(startDuration);

        return new AnimatorChain(objectAnimator, view);
    }

    public static AnimatorChain slideOutToLeft(View view, int endDuration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, -view.getWidth());
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.setDuration(endDuration);

        return new AnimatorChain(objectAnimator, view);
    }

    /**
     * An index past the end clamps to the last position and fades out, e.g. 7 positions and index
     * 9 go to pileLocationX[6] at alpha 0.
     */
    public static Animator moveToClampedIndex(View view, int index, int[] pileLocationX, int duration) {
        return translateLinear(view,
                pileLocationX[Math.min(pileLocationX.length - 1, index)],
                (int) view.getTranslationY(),
                (pileLocationX.length - 1 < index) ? 0f : 1f,
                duration);
    }

    public static DeferredAnimator rotateTo(View target, final float rotateTo, final int duration) {
        return new DeferredAnimator(new Task() {
            @Override
            public AnimatorChain run() {
                target.setPivotX((target.getWidth() / 2) * target.getScaleX());
                target.setPivotY((target.getHeight() / 2) * target.getScaleY());

                ObjectAnimator rotateAnimator;

                if (target.getRotation() == rotateTo) {
                    rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", target.getRotation(), 0f);
                } else {
                    rotateAnimator = ObjectAnimator.ofFloat(target, "rotation", target.getRotation(), rotateTo);
                }

                rotateAnimator.setDuration(duration);
                rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // Start delay equals duration, so the turn waits one duration and ends after two.
                rotateAnimator.setStartDelay(duration);

                return new AnimatorChain(rotateAnimator, target);
            }
        });
    }

    public static void animateCardColumns(BoardLayout layout, float rotate, float scale, int finalShowcaseDelay, int baseDelay) {
        int pileIndices[] = {0, 1, 2, 3, 4, 5, 6, -23, -21, -22};
        // startDelay accumulates across every card of every pile rather than resetting per pile.
        int startDelay = 0;

        for (int index = 0; index < pileIndices.length; index++) {
            Iterator iterator = layout.headerCardViews(pileIndices[index]).iterator();

            while (iterator.hasNext()) {
                final CardView card = (CardView) iterator.next();
                // Each card adds baseDelay, e.g. 30 gives 30, 60, 90 for the first three, so the
                // cards move in a staggered wave.
                startDelay += baseDelay;

                AnimatorChain chain = ViewAnimations.rotateScale(card, 1f, scale, 0f, rotate, 200 + startDelay);
                // The second step is linked to the first and receives finalShowcaseDelay plus the
                // same accumulated delay.
                chain.then(ViewAnimations.rotateScale(card, scale, 1f, rotate, 0f, finalShowcaseDelay + startDelay));
                final AnimatorChain.Callback setInitialFaceCallback = new AnimatorChain.Callback() {
                    @Override
                    public void run() {
                        // Reapplies the card's current face state when the first step ends.
                        card.setFaceDown(card.isFaceDown());
                    }
                };

                chain.setFinishCallback(setInitialFaceCallback);
                chain.start();
            }
        }
    }

    public static AnimatorChain shake(View view, int duration) {
        // Integer division before widening, e.g. width 100 gives 16, so a view at 0 swings to -16,
        // 16, -16, 16 and back to 0.
        float width = view.getWidth() / 6;
        float initialX = view.getTranslationX();
        float animateToLeft = initialX - width;
        float animateToRight = initialX + width;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX",
                initialX,
                animateToLeft,
                animateToRight,
                animateToLeft,
                animateToRight,
                initialX
        );

        objectAnimator.setDuration(duration);

        return new AnimatorChain(objectAnimator, view);
    }
}
