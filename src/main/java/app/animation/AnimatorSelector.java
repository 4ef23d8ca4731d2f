/*
 * Plays a group of Playables at once while one selected member stands for the group: only it
 * receives the end callback, the next link and the finish callback, while the rest just start. A
 * null first element marks an empty group, in which case nothing plays and the end callback runs
 * at once. Cancel reaches every member.
 */
package app.animation;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimatorSelector implements Playable, Animator.AnimatorListener {
    private List animators;
    private int selectedIndex;

    public AnimatorSelector(List animators, int index) {
        this.animators = animators;
        // The index wraps, e.g. size 3 with -1 gives 2 and with 4 gives 1; an index below minus
        // size stays negative, and an empty list throws ArithmeticException.
        this.selectedIndex = (animators.size() + index) % animators.size();
    }

    @Override
    public void playThen(AnimatorChain.Callback onEnd) {
        if (animators.get(0) != null) {
            int i = 0;

            for (Iterator iterator = animators.iterator(); iterator.hasNext(); ++i) {
                Playable playable = (Playable) iterator.next();

                // The selected member is played with onEnd so the group's end follows that member
                // alone.
                if (selectedIndex == i) {
                    playable.playThen(onEnd);
                } else {
                    playable.start();
                }
            }
        } else if (onEnd != null) {
            onEnd.run();
        }
    }

    @Override
    public Playable then(Playable playable) {
        if (animators.get(0) != null) {
            // Linking through the selected member makes the follow-on wait for it, not for the
            // others.
            Playable chain = (Playable) animators.get(selectedIndex);
            chain.then(playable);
        }

        return playable;
    }

    @Override
    public void setFinishCallback(AnimatorChain.Callback onEnd) {
        if (animators.get(0) != null) {
            ((Playable) animators.get(selectedIndex)).setFinishCallback(onEnd);
        }
    }

    /**
     * The listener callbacks do nothing.
     */
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void cancel() {
        Iterator iterator = animators.iterator();

        while (iterator.hasNext()) {
            Playable chain = (Playable) iterator.next();
            // Exceptions from one member are swallowed so the remaining members are still
            // cancelled.
            try {
                chain.cancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void start() {
        playThen(null);
    }

    /**
     * The fixed-size constructors use the same wrap rule as the list constructor.
     */
    public AnimatorSelector(Playable first, Playable second, int index) {
        animators = new ArrayList();
        animators.add(first);
        animators.add(second);
        selectedIndex = (animators.size() + index) % animators.size();
    }

    public AnimatorSelector(Playable first, Playable second, Playable third, int index) {
        animators = new ArrayList();
        animators.add(first);
        animators.add(second);
        animators.add(third);
        selectedIndex = (animators.size() + index) % animators.size();
    }

    public AnimatorSelector(Playable first, Playable second, Playable third, Playable fourth, int index) {
        animators = new ArrayList();
        animators.add(first);
        animators.add(second);
        animators.add(third);
        animators.add(fourth);
        selectedIndex = (animators.size() + index) % animators.size();
    }

    public AnimatorSelector(Playable first, Playable second, Playable third, Playable fourth, Playable fifth, int index) {
        animators = new ArrayList();
        animators.add(first);
        animators.add(second);
        animators.add(third);
        animators.add(fourth);
        animators.add(fifth);
        selectedIndex = (animators.size() + index) % animators.size();
    }

    /**
     * Zero playables leave the list empty and the modulo throws ArithmeticException.
     */
    public AnimatorSelector(int index, Playable... playables) {
        animators = new ArrayList();

        for (int i = 0; i < playables.length; ++i) {
            animators.add(playables[i]);
        }

        selectedIndex = (animators.size() + index) % animators.size();
    }
}
