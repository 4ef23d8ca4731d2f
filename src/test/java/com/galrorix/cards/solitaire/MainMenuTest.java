/*
 * Drives the main menu of the app that RunningApp's start() launches, through its tap, touch, play
 * and waitFor helpers, so each check runs after the main looper and the app's threads have caught
 * up. The tests cover several things: how the mode arrows set the session stage and the dealt
 * game's mode, that the start button deals the stage the mode texts show, and that a deal
 * returning no game keeps HOME usable. They also cover the share and privacy intents and the
 * consent panel's two-step confirmation. Each test calls start() first, because activity, session
 * and view lookups only work after it.
 */
package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ads.GameController;
import app.init.ViewIds;
import com.ironsource.mediationsdk.IronSource;
import gameprovider.DeckProvider;
import gameprovider.ServiceLocator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sharing.UrlConstants;

/** The main menu and the consent panel, tapped in the running app. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends RunningApp {
    /**
     * Reads a TextView's text by id; the cast throws ClassCastException if the id names another
     * kind of view.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void theArrowsChangeTheModeAndThePlayLabelStartsAGameOfIt() throws Exception {
        start();
        // One tap moves the stage from 0 to 1, and the game dealt afterwards carries that same
        // value as its board state's mode.
        tap(ViewIds.rightArrow);
        assertEquals(1, session.getStage());
        play();
        assertEquals(1, game().getBoard().getState().mode);
        // The touch on the label's words played; it left them showing the stage.
        assertEquals("Draw 3", text(ViewIds.leftOptionText));
        assertEquals("Hard", text(ViewIds.rightOptionText));
    }

    @Test
    public void startPlaysTheStageThatTheModeTextsKeepShowing() throws Exception {
        start();
        // These touches are dispatched to the window at the views' visible centres, so they land
        // wherever a finger would.
        touch(view(ViewIds.difficultyText));
        touch(view(ViewIds.drawText));
        assertEquals("Easy", text(ViewIds.difficultyText));
        assertEquals("Draw 1", text(ViewIds.drawText));
        assertTrue(shows("MAIN_SCREEN/HOME"));
        GameController game = game();
        touch(view(ViewIds.startButton));
        // The controller is fetched once before the touch, so the lambda polls that instance;
        // waitFor fails after about 400 rounds if the board never takes input.
        waitFor(() -> shows("MAIN_SCREEN/PLAY") && game.getBoard() != null && game.canInteract());
        assertEquals(0, game.getBoard().getState().mode);
    }

    @Test
    public void aDealThatBringsNoGameLeavesTheMenuWorking() throws Exception {
        start();
        // The replacement provider answers every deal with a null game and false, so the start
        // button yields nothing to play; HOME must stay current and the shop must still open.
        ServiceLocator.getInstance().register(DeckProvider.class, () -> (DeckProvider) (s, reason, listener) -> listener.onDone(null, false, null));
        touch(view(ViewIds.startButton));
        assertTrue(shows("MAIN_SCREEN/HOME"));
        open(ViewIds.shopButton, "MAIN_SCREEN/SHOP");
    }

    @Test
    public void shareStartsItsChooserAndThePrivacyLinkOpensThePolicy() throws Exception {
        start();
        tap(ViewIds.shareButton);
        // getNextStartedActivity takes started intents in order, so the share chooser is read
        // before the privacy link's view intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Outside the consent region the home screen's link opens the privacy policy.
        tap(ViewIds.homeRoot);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(UrlConstants.privacyPolicyUrl, policy.getDataString());
    }

    @Test
    public void inTheConsentRegionThePanelOpensAndLetsPlayStoresTheChoiceForTheAds() throws Exception {
        // The served config asks for consent in the US (enable flag 0).
        for (int slot = 1; slot <= 4; slot++) server.put("/config/v2/slot" + slot + ".json", "{\"version\":5,\"enable_flags\":\"EXXXX\"}");
        // Clearing the recorded consent first makes the later TRUE check depend on this test's
        // taps alone.
        IronSource.consent = null;
        start();
        View panel = view(ViewIds.consentPanel);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // Lets-play waits for analytics.
        tap(ViewIds.letsPlayButton);
        assertFalse(session.hasLoginExpiry());
        tap(ViewIds.analyticsToggle);
        tap(ViewIds.adsToggle);
        tap(ViewIds.letsPlayButton);
        assertTrue(session.isLoginExpiryBoth());
        // Event 9 reached the ads controller, which passed the consent on to the ad network.
        assertEquals(Boolean.TRUE, IronSource.consent);
        // The panel counts as dismissed when it is either hidden or fully faded.
        waitFor(() -> panel.getVisibility() != View.VISIBLE || panel.getAlpha() == 0);
    }
}
