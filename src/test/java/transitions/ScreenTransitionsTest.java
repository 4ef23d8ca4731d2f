/*
 * Drives NavigatorImpl over the real main layout, with MainScreenTransitions, ScoreTransitions and
 * ChallengeNavigationController registered as the handlers. After each navigate the main looper
 * runs for two seconds; then the step's callback must have run, the navigator must be idle on the
 * new screen, the target's views fully shown and the old screen's first view hidden. The home
 * starter's refresh callback is counted over the whole route.
 */
package transitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.display.ScreenMetrics;
import app.init.LayoutIds;
import app.init.ViewIds;
import app.navigation.NavigatorImpl;
import app.util.ScreenInfo;
import res.Ids;
import solitaire.GameState;
import ui.screens.ChallengeNavigationController;

@RunWith(RobolectricTestRunner.class)
public class ScreenTransitionsTest {
    // The views that show each screen; the first one is hidden again when the screen is left.
    private static final Map<String, int[]> SHOWN = Map.of("MAIN_SCREEN/HOME", new int[]{Ids.homeMenu},
            "MAIN_SCREEN/PLAY", new int[]{Ids.gameControls, Ids.gameBoard}, "MAIN_SCREEN/SETTINGS", new int[]{Ids.settingsScreen},
            "MAIN_SCREEN/FEEDBACK", new int[]{Ids.feedbackScreen}, "MAIN_SCREEN/SHOP", new int[]{Ids.shopScreen},
            "MAIN_SCREEN/RESULTS", new int[]{Ids.resultsScreen}, "MAIN_SCREEN/CHALLENGES", new int[]{Ids.challengesScreen},
            "MAIN_SCREEN/SCORE", new int[]{Ids.scorePanel});

    /**
     * Fully shown means visible, opaque and not shifted sideways, so a view still mid-animation
     * fails.
     */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && v.getAlpha() == 1f && v.getTranslationX() == 0f;
    }

    @Test
    public void everyRegisteredPairRunsToItsCallbackAndFreesTheNavigator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(LayoutIds.main);
        ViewGroup mainPane = activity.findViewById(ViewIds.mainPane);
        ScreenMetrics.setScreenInfo(new ScreenInfo(720, 1280, 160, 160));
        NavigatorImpl navigator = new NavigatorImpl(activity, "MAIN_SCREEN/START");
        // One-element arrays let the lambdas change a value while the variables stay effectively
        // final.
        int[] refreshes = {0};
        // Registered as MainActivity registers them.
        MainScreenTransitions starter = new MainScreenTransitions(mainPane, navigator, () -> refreshes[0]++);
        String[][] home = {{"START", "HOME"}, {"HOME", "PLAY"}, {"PLAY", "HOME"}, {"SCORE", "HOME"}, {"HOME", "SETTINGS"},
                {"SETTINGS", "HOME"}, {"HOME", "FEEDBACK"}, {"FEEDBACK", "HOME"}, {"HOME", "SHOP"}, {"SHOP", "HOME"},
                {"HOME", "RESULTS"}, {"RESULTS", "HOME"}, {"HOME", "CHALLENGES"}, {"CHALLENGES", "HOME"}};
        for (String[] pair : home) navigator.registerTransition("MAIN_SCREEN/" + pair[0], "MAIN_SCREEN/" + pair[1], starter);
        ScoreTransitions scoreStarter = new ScoreTransitions(mainPane, navigator, null);
        navigator.registerTransition("MAIN_SCREEN/PLAY", "MAIN_SCREEN/SCORE", scoreStarter);
        navigator.registerTransition("MAIN_SCREEN/SCORE", "MAIN_SCREEN/PLAY", scoreStarter);
        ChallengeNavigationController challengeStarter = new ChallengeNavigationController(mainPane);
        String[][] challenges = {{"PLAY", "CHALLENGES"}, {"CHALLENGES", "PLAY"}, {"CHALLENGES", "SETTINGS"}, {"SETTINGS", "CHALLENGES"}};
        for (String[] pair : challenges) navigator.registerTransition("MAIN_SCREEN/" + pair[0], "MAIN_SCREEN/" + pair[1], challengeStarter);

        // The 22 steps take each of the 20 registered pairs at least once; CHALLENGES to HOME and
        // SCORE to HOME go through the home starter. HOME is entered 8 times, and without the
        // entry from START that gives the 7 refreshes expected at the end.
        String[] route = {"HOME", "PLAY", "HOME", "SETTINGS", "HOME", "FEEDBACK", "HOME", "SHOP", "HOME", "RESULTS", "HOME",
                "CHALLENGES", "PLAY", "CHALLENGES", "SETTINGS", "CHALLENGES", "HOME", "PLAY", "SCORE", "PLAY", "SCORE", "HOME"};
        // The score screen is reached with the game that ended.
        Object[] game = {new GameState("", 0, true, GameState.PHASE_STOCK, 1)};
        String from = "MAIN_SCREEN/START";
        for (String name : route) {
            // Built at run time: the transitions compare screen names by their text.
            String to = "MAIN_SCREEN/" + name;
            boolean[] done = {false};
            navigator.navigate(to, false, 0, game, () -> done[0] = true);
            // Robolectric's main looper is paused, so posted and delayed work runs only as this
            // advances its clock; each transition must finish within these two seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(from + " -> " + to, done[0]);
            assertFalse(navigator.isInTransit());
            assertEquals(to, navigator.getCurrent());
            for (int id : SHOWN.get(to)) assertTrue(to, shown(activity.findViewById(id)));
            // START has no entry in SHOWN, so the first step checks only the target.
            if (SHOWN.containsKey(from)) assertFalse(from, shown(activity.findViewById(SHOWN.get(from)[0])));
            // HOME's entry fades in what HOME shows: the menu's buttons of no state stay hidden and clear.
            ViewGroup menu = activity.findViewById(ViewIds.menuLayout);
            // The loop runs only on the first step, the one coming from START.
            for (int i = 0; from.endsWith("START") && i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) assertEquals(0f, child.getAlpha(), 0f);
            }
            from = to;
        }
        // Every return to HOME but the first (from START) refreshes the home menu.
        assertEquals(7, refreshes[0]);
    }
}
