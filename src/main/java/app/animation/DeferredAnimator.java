/*
 * Defers building its AnimatorChain until played by running the Task factory, so the animators
 * read the view's state at that moment; the stored next link and callbacks are handed to each
 * freshly built chain.
 */
package app.animation;

import android.animation.Animator;

import app.util.Task;

public class DeferredAnimator implements Playable, Animator.AnimatorListener {
    private Task factory;
    private AnimatorChain current;
    private Playable next;
    private AnimatorChain.Callback finishCallback;
    private AnimatorChain.Callback endCallback;

    public DeferredAnimator(Task factory) {
        this.factory = factory;
    }

    @Override
    public void playThen(final AnimatorChain.Callback onEnd) {
        if (onEnd != null) {
            endCallback = onEnd;
        }

        // A new chain is built on every play; the factory must return an AnimatorChain or null.
        current = (AnimatorChain) factory.run();

        if (current != null) {
            current.setFinishCallback(finishCallback);
            current.then(next);
            current.playThen(endCallback);
        } else {
            // onAnimationEnd here is empty, so with a null chain neither next nor any callback
            // runs.
            this.onAnimationEnd(null);
        }
    }

    @Override
    public Playable then(Playable playable) {
        next = playable;
        return playable;
    }

    @Override
    public void setFinishCallback(AnimatorChain.Callback callback) {
        finishCallback = callback;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void cancel() {
        // Only the chain built by the latest play is reached.
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public void start() {
        playThen(null);
    }
}
