/*
 * Keeps the navigator, game engine, feedback logger and session passed to the constructor for
 * later use. The container argument is taken but not stored, and the panel starts hidden.
 */
package app.ads;

import android.view.ViewGroup;

import app.layout.BoardLayout;
import app.navigation.Navigator;
import app.session.MainSession;

import gameprovider.GameEngine;

public class PanelHolder {

    private Navigator navigator;
    private GameEngine gameEngine;
    private FeedbackLogger feedbackLogger;
    private MainSession game;

    private BoardLayout panel;
    private boolean visible = false;


    public PanelHolder(ViewGroup container, MainSession game, Navigator navigator,
                                 GameEngine gameEngine, FeedbackLogger feedbackLogger) {
        panel = panel;

        this.gameEngine = gameEngine;
        this.navigator = navigator;
        this.game = game;
        this.feedbackLogger = feedbackLogger;
    }
}
