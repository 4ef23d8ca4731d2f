/*
 * The work is posted on the menu layout to start 50 ms after the call. It then plays one sequence:
 * the background's hide animation and the two slides, then the background's show animation, then
 * the callback. The background's state changes when its hide animation finishes, before it shows
 * again.
 */
package ui.screens;

import android.view.View;
import android.view.ViewGroup;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.DeferredAnimator;
import app.animation.Playable;
import app.animation.ViewAnimations;
import app.animation.ViewAnimators;
import app.display.ScreenMetrics;
import app.navigation.Transition;
import app.util.Task;
import res.Ids;
import transitions.BaseTransition;

/**
 * The weekly challenges to and from PLAY and SETTINGS: the screen left slides out, the screen
 * entered slides in (settings from the other side, as from home), PLAY being the board and its
 * controls. The background switches to the entered screen's state and shows again, then the
 * callback runs, whatever the pair.
 */
public class ChallengeNavigationController extends BaseTransition implements Transition {

    public ChallengeNavigationController(ViewGroup mainPane) {
        super(mainPane);
    }

    @Override
    public void perform(String screenFrom, String screenTo, Object[] arg) {
        performThen(screenFrom, screenTo, arg, null);
    }

    @Override
    public void performThen(final String screenFrom, final String screenTo, Object[] arg, final TransitionCallback callback) {
        menuLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Playable hideBackground = backgroundLayout.getHideAnimation();
                hideBackground.setFinishCallback(new AnimatorChain.Callback() {
                    @Override
                    public void run() {
                        // The state is the part after the first slash, so MAIN_SCREEN/PLAY gives
                        // PLAY. With no slash, indexOf returns -1 and the whole id is used.
                        backgroundLayout.setState(screenTo.substring(screenTo.indexOf('/') + 1));
                    }
                });
                Playable sequence = new AnimatorSelector(hideBackground, slide(screenFrom, false), slide(screenTo, true), 0);
                // The show animation is returned from a Task given to a DeferredAnimator rather
                // than taken from the layout here.
                sequence.then(new DeferredAnimator(new Task() {
                    @Override
                    public Playable run() {
                        return backgroundLayout.getShowAnimation();
                    }
                }));
                sequence.playThen(toListener(callback));
            }
        }, 50);
    }

    private Playable slide(String screenId, boolean in) {
        float h = ScreenMetrics.get().height;
        // PLAY has no single view: the board fades over 250 ms, and the controls slide by the full
        // screen height.
        if ("MAIN_SCREEN/PLAY".equals(screenId)) {
            View board = findView(Ids.gameBoard);
            Playable fade = in ? ViewAnimators.fadeIn(board, 250) : ViewAnimators.fadeOut(board, 250);
            // Only an outgoing board is hidden and reset when its fade ends.
            if (!in) fade.setFinishCallback(restoreListener(board));
            return new AnimatorSelector(fade, slide(findView(Ids.gameControls), h, in), 0);
        }
        // Any id other than PLAY and SETTINGS slides the challenges screen, and settings moves by
        // -h, the opposite side from the others.
        return slide(findView("MAIN_SCREEN/SETTINGS".equals(screenId) ? Ids.settingsScreen : Ids.challengesScreen),
                "MAIN_SCREEN/SETTINGS".equals(screenId) ? -h : h, in);
    }

    private Playable slide(View view, float h, boolean in) {
        if (in) return ViewAnimations.resetAndTranslate(view, h, 0, 0, 0, 250, 0);
        Playable out = ViewAnimations.translateFadeOut(view, h, 0, 250, 0);
        // After sliding out, the view is hidden and reset so its next slide-in starts from rest.
        out.setFinishCallback(restoreListener(view));
        return out;
    }
}
