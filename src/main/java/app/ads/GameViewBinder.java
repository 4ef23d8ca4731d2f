/*
 * Holds the game screen's collaborators: the session, layout, navigator, game controller and
 * bubble controller. On construction it finds the board container and the deck placeholder view
 * inside it.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.Navigator;
import app.session.MainSession;

public class GameViewBinder {
    private ViewGroup boardContainer;
    private View deckPlaceholder;

    private MainSession preferences;
    private SolitaireLayout layout;
    private Navigator navigator;
    private final GameController controller;
    private BubbleController bubbleController;

    public GameViewBinder(ViewGroup root, SolitaireLayout layout,
                          MainSession prefs, Navigator navigator,
                          GameController ctrl, BubbleController bubbleController) {
        preferences = prefs;
        this.navigator = navigator;
        controller = ctrl;
        this.bubbleController = bubbleController;
        this.layout = layout;
        boardContainer = (ViewGroup) root.findViewById(ViewIds.boardContainer);
        // Searched inside boardContainer rather than root, so the placeholder must sit under the
        // board container.
        deckPlaceholder = boardContainer.findViewById(ViewIds.deckPlaceholder);
    }
}
