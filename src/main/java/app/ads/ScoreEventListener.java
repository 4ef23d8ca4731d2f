/*
 * Watches navigation so that just before the score screen opens with a game state that carries a
 * hint, the hint goes to the session. One second later the screen router opens whatever its target
 * is then. Only the before-navigation hook acts; the after hook does nothing.
 */
package app.ads;

import android.view.ViewGroup;

import app.navigation.NavigationListener;
import app.session.MainSession;

import app.routing.ScreenRouter;

import solitaire.GameState;
import solitaire.Hint;

public class ScoreEventListener implements NavigationListener {

    private MainSession game;
    private ViewGroup container;
    private BubbleController controller;
    private ScreenRouter screenRouter;

    public ScoreEventListener(MainSession game, ViewGroup container, BubbleController controller, ScreenRouter screenRouter) {
        this.game = game;
        this.container = container;
        this.controller = controller;
        this.screenRouter = screenRouter;
    }

    @Override
    public void onBeforeNavigation(String name, Object[] args) {
        // A null args array skips all handling, but a non-null array is read at index 0 directly,
        // so callers must pass at least one element.
        if ("MAIN_SCREEN/SCORE" == name && null != args) {
            Object result = args[0];
            if (result instanceof GameState) {
                GameState state = (GameState) result;
                Hint hint = state.hint;
                if (hint != null) {
                    game.handleEvent(hint);
                    // The route opens from the container's message queue 1000 ms after the hint is
                    // handled, and screenRouter.target is read when the delayed task runs, not
                    // when it is posted.
                    container.postDelayed(new Runnable() {
                        @Override public void run() {
                             screenRouter.open(screenRouter.target);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onAfterNavigation(String name, Object[] args) {

    }
}
