/*
 * Fields are public, static and not final, so each keeps the value R had when the class first
 * loaded, and callers read ids without referring to R.
 */
package res;

import com.galrorix.cards.solitaire.R;

/**
 * Static copies of the R.id ids of the screens the transitions animate.
 */
public abstract class Ids {
    public static int challengesScreen = R.id.challengesScreen;
    public static int feedbackScreen = R.id.feedbackScreen;
    public static int gameBoard = R.id.gameBoard;
    public static int gameControls = R.id.gameControls;
    public static int homeMenu = R.id.homeMenu;
    public static int radialCenter = R.id.radialCenter;
    public static int resultsScreen = R.id.resultsScreen;
    public static int scoreDetails = R.id.scoreDetails;
    public static int scoreOverlay = R.id.scoreOverlay;
    public static int scorePanel = R.id.scorePanel;
    /**
     * This field holds R.id.settingsPanel, and the transitions find the settings view through it.
     */
    public static int settingsScreen = R.id.settingsPanel;
    public static int shopScreen = R.id.shopScreen;
}
