package app.ads;

import android.view.ViewGroup;

import app.layout.BoardLayout;
import app.navigation.Navigator;
import app.session.MainSession;

import gameprovider.GameEngine;

public class PanelHolder {

    private Navigator voteState;
    private GameEngine shopState;
    private FeedbackLogger options;
    private MainSession game;

    private BoardLayout panel;
    private boolean visible = false;


    /**
     * Only the session, navigator, engine and logger are kept; the container argument is not
     * stored.
     */
    public PanelHolder(ViewGroup container, MainSession game, Navigator votePanel,
                                 GameEngine shopPanel, FeedbackLogger reportPanel) {
        panel = panel;

        this.shopState = shopPanel;
        this.voteState = votePanel;
        this.game = game;
        this.options = reportPanel;
    }
}
