/*
 * Groups Animators that play together in one AnimatorSet and links to a next Playable so steps run
 * in sequence. When the set ends, the finish callback runs, then the next Playable is played with
 * the end callback handed on, or the end callback runs when there is no next step; an empty chain
 * goes straight to that handling. Cancel stops the current set and walks the next links.
 * Constructors give each animator its target and start delay, and append merges another chain's
 * animators into this one.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatorChain implements Playable, Animator.AnimatorListener {
    /**
     * Package-private so append can read another chain's array.
     */
    Animator animators[];
    private Playable next;
    private Callback finishCallback;
    private Callback endCallback;
    AnimatorSet animatorSet;

    AnimatorChain() {
        animators = new Animator[0];
    }

    private Animator inflateAnimator(int animResource, View view, int startDelay) {
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), animResource);
        return applyDelayAndTarget(animator, view, startDelay);
    }

    private Animator applyDelayAndTarget(Animator animator, View view, int startDelay) {
        animator.setStartDelay(startDelay);
        animator.setTarget(view);
        return animator;
    }

    public static AnimatorChain create() {
        return new AnimatorChain();
    }

    public AnimatorChain(int animResource, View view) {
        animators = new Animator[1];
        animators[0] = inflateAnimator(animResource, view, 0);
    }

    /**
     * The animator keeps the start delay it was built with.
     */
    public AnimatorChain(Animator animator, View view) {
        animators = new Animator[1];
        animators[0] = applyDelayAndTarget(animator, view, (int) animator.getStartDelay());
    }

    public AnimatorChain(AnimatorSet animatorSet) {
        // Only the children are kept; playThen plays them together in a fresh set, so any ordering
        // inside the given set is not kept.
        ArrayList<Animator> animatorSetChildren = animatorSet.getChildAnimations();

        animators = new Animator[animatorSetChildren.size()];


        for (int x = 0; x < animatorSetChildren.size(); x++) {
            animators[x] = animatorSetChildren.get(x);
        }
    }

    public AnimatorChain(List animatorList, List viewList, List delayList) {
        animators = new Animator[animatorList.size()];

        for (int i = 0; i < animators.length; i++) {
            animators[i] = applyDelayAndTarget((Animator) animatorList.get(i), (View) viewList.get(i), (Integer) delayList.get(i));
        }
    }

    public AnimatorChain(Animator animators[], View views[], int startDelays[]) {
        this(animators, views, startDelays, 0);
    }

    /**
     * startAt skips leading entries, e.g. 5 animators with startAt 2 keep inputs 2 to 4 in slots 0
     * to 2.
     */
    public AnimatorChain(Animator animators[], View views[], int startDelays[], int startAt) {
        this.animators = new Animator[animators.length - startAt];

        for (int i = startAt; i < animators.length; i++) {
            this.animators[i - startAt] = applyDelayAndTarget(animators[i], views[i], startDelays[i]);
        }
    }

    @Override
    public void start() {
        playThen(null);
    }

    @Override
    public void playThen(Callback onEnd) {
        // A null argument keeps the earlier end callback, so start after playThen(cb) still ends
        // with cb.
        if (onEnd != null) {
            endCallback = onEnd;
        }

        if (animators != null && animators.length > 0) {
            animatorSet = new AnimatorSet();
            animatorSet.addListener(this);
            animatorSet.playTogether(animators);
            animatorSet.start();
        } else {
            onAnimationEnd(null);
        }
    }

    @Override
    public Playable then(Playable playable) {
        next = playable;
        return playable;
    }

    @Override
    public void setFinishCallback(Callback onEnd) {
        finishCallback = onEnd;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (finishCallback != null) {
            finishCallback.run();
        }

        // The end callback travels with the chain, so it runs only after the last step.
        if (next != null) {
            next.playThen(endCallback);
        } else if (endCallback != null) {
            endCallback.run();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Merged animators start together with this chain's own; the other chain's links and callbacks
     * are not taken. E.g. 2 plus 3 animators gives 5.
     */
    public AnimatorChain append(AnimatorChain anim) {
        Animator replace[] = new Animator[animators.length + anim.animators.length];
        System.arraycopy(animators, 0, replace, 0, animators.length);
        System.arraycopy(anim.animators, 0, replace, animators.length, anim.animators.length);
        animators = replace;
        return this;
    }

    @Override
    public void cancel() {
        // Cancelling the set still delivers onAnimationEnd, which starts next; the next.cancel
        // call below then stops it, and so on down the links.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if (next != null) {
            next.cancel();
        }
    }

    public static interface Callback {
        public abstract void run();
    }
}
