package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ads.GameController;
import app.init.ViewIds;
import com.ironsource.mediationsdk.IronSource;
import gameprovider.GameEngine;
import org.junit.Test;
import solitaire.FullPlayer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message bubbles, the tutorial, the review prompt and the interstitial, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class BubblesAndAdsTest extends RunningApp {
    private void home() throws Exception {
        tap(ViewIds.homeButton);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
    }

    @Test
    public void theRulesQuestionStartsTheTutorialWhichPlaysTheFirstMove() throws Exception {
        start();
        play();
        // A first game asks about the rules; "later" leaves them unknown and starts the tutorial.
        waitForBubble(27);
        tap(ViewIds.bubbleSecondaryButton);
        assertFalse(session.getProgress().isRulesKnown());
        GameController game = game();
        int moves = game.getBoard().getMoveCount();
        for (int step : new int[] {2197, 28561, 371293}) {
            waitForBubble(step);
            tap(ViewIds.bubblePrimaryButton);
        }
        waitFor(() -> game.getBoard().getMoveCount() > moves);
    }

    @Test
    public void aBubbleAfterTheTutorialsDimmedStepCanBeConfirmed() throws Exception {
        start();
        GameEngine bubbles = field(activity, "gameEngine");
        // 169 is the tutorial text whose follow-up comes later: its button is dimmed until then.
        bubbles.showNow(169, Integer.MAX_VALUE, 0, "", false, null, true);
        assertFalse(view(ViewIds.bubblePrimaryButton).isEnabled());
        bubbles.showNow(2, Integer.MAX_VALUE, 0, "", false, null, true);
        assertTrue(view(ViewIds.bubblePrimaryButton).isEnabled());
        assertEquals(1f, view(ViewIds.bubblePrimaryButton).getAlpha(), 0f);
    }

    @Test
    public void aReturningPlayerIsWelcomedAndAskedForAReviewThatCompletes() throws Exception {
        // Saved by earlier days: the day track holds four more days than today.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("day_track", "20000101****").commit();
        start();
        for (int i = 0; i < 6; i++) {
            play();
            home();
        }
        tap(ViewIds.optionsContainer);
        waitForBubble(3);
        tap(ViewIds.bubblePrimaryButton);
        waitFor(() -> session.getNotifier().isFlagSecond());
    }

    @Test
    public void anInterstitialReadyAtTheEndOfAGameShowsBeforeTheNextOne() throws Exception {
        start();
        play();
        IronSource.filled = true;
        // The dealt game is played to its end by the solver that vouched for the deal; the end loads an interstitial.
        GameController game = game();
        new FullPlayer(game.getBoard(), 4).playMoves(Integer.MAX_VALUE);
        waitFor(() -> game.endedState != null && !activity.navigator.isInTransit());
        assertTrue(IronSource.isInterstitialReady());
        tap(ViewIds.playMenuButton);
        assertFalse(IronSource.isInterstitialReady());
        assertEquals(null, game.getBoard());
        // The next tap plays.
        tap(ViewIds.playMenuButton);
        waitFor(() -> shows("MAIN_SCREEN/PLAY") && game.getBoard() != null);
    }
}
