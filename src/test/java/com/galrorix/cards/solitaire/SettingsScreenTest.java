package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import app.init.ViewIds;
import app.session.AppSettings;
import com.galrorix.cards.solitaire.ui.views.CardView;
import com.galrorix.cards.solitaire.ui.views.ScaledEditView;
import com.ironsource.mediationsdk.IronSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, tapped in the running app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends RunningApp {
    private static final int[] TABS = {ViewIds.settingsButton1, ViewIds.settingsButton2, ViewIds.settingsButton3,
            ViewIds.settingsButton4, ViewIds.settingsButton5, ViewIds.settingsButton6};
    private static final int[] GROUPS = {ViewIds.optionsGroup0, ViewIds.optionsGroup1, ViewIds.optionsGroup2,
            ViewIds.optionsGroup3, ViewIds.optionsGroup4, ViewIds.optionsGroup5};

    private void openSettings() throws Exception {
        open(ViewIds.configButton, "MAIN_SCREEN/SETTINGS");
        // The first visit shows the settings hint; the first tap only puts it away.
        waitForBubble(31);
        tap(TABS[0]);
        assertEquals(-1, bubble());
    }

    private void openTab(int tab) throws Exception {
        tap(TABS[tab]);
        View group = view(GROUPS[tab]);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(1f, group.getAlpha(), 0f);
    }

    private void choose(int spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        idle(500);
    }

    @Test
    public void eachTabOpensAndEachChoiceChangesTheSettings() throws Exception {
        start();
        openSettings();
        // Help asks for the settings hint again.
        tap(ViewIds.optionsButton);
        waitForBubble(31);
        tap(TABS[0]);
        AppSettings settings = session.getSettings();
        openTab(0);
        tap(tagged("host_1"));
        ((ScaledEditView) view(ViewIds.nameEdit)).setText("Ann");
        openTab(1);
        choose(ViewIds.settingsSpinner1, 2);
        choose(ViewIds.settingsSpinner2, 3);
        choose(ViewIds.settingsSpinner3, 1);
        openTab(2);
        tap(tagged("cf_2"));
        openTab(3);
        tap(tagged("cb_1"));
        openTab(4);
        tap(tagged("thm_2"));
        openTab(5);
        tap(tagged("deco_1"));
        assertEquals(1, settings.getThemeIndex());
        assertEquals(2, settings.getGameType());
        assertEquals(30, settings.getSoundVolume());
        assertEquals(1, settings.getTap());
        assertEquals(2, settings.getCardSize());
        assertEquals(1, settings.getTableStyle());
        assertEquals(2, settings.getBackIndex());
        assertEquals(1, settings.getDecorSet());
        // Done keeps the name and goes home, where the panel is gone, the bottom bar shows and a tap plays.
        tap(ViewIds.settingsMenuButton);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        assertEquals("Ann", settings.getPlayerName());
        assertFalse(view(ViewIds.settingsPanel).isShown());
        assertEquals(1f, view(ViewIds.shopButton).getAlpha(), 0f);
        play();
    }

    @Test
    public void theLayoutPanelOverPlayClosesWithCloseAndWhenHomeIsTapped() throws Exception {
        start();
        // Not the first mode's first game, whose rules question (shown a real second after the
        // deal) would take the first tap on a busy machine.
        touch(view(ViewIds.rightArrow));
        play();
        View panel = view(ViewIds.settingsPanel);
        tap(ViewIds.layoutButton);
        assertTrue(panel.isShown());
        tap(ViewIds.settingsButton7);
        assertFalse(panel.isShown());
        tap(ViewIds.layoutButton);
        assertTrue(panel.isShown());
        tap(ViewIds.homeButton);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        assertFalse(panel.isShown());
    }

    @Test
    public void aBackPastTheSixthBoughtWithStarsIsKeptAndDealtAndStartsAgain() throws Exception {
        start();
        session.getProgress().adjustStars(100);
        openSettings();
        openTab(4);
        tap(tagged("thm_7"));
        waitForBubble(2187);
        tap(ViewIds.bubblePrimaryButton);
        assertEquals(7, session.getSettings().getBackIndex());
        tap(ViewIds.settingsMenuButton);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        play();
        assertEquals(7, CardView.backIndex);
        activity = AppStart.start().get();
        assertTrue(shows("MAIN_SCREEN/HOME"));
    }

    @Test
    public void aLockedThemeWithTooFewStarsIsUnlockedByARewardedAd() throws Exception {
        start();
        openSettings();
        // Theme 5 is locked and the player has too few stars for it: the countdown offers an ad.
        int stars = session.getProgress().getStars();
        tap(tagged("host_5"));
        waitForBubble(17);
        IronSource.filled = true;
        // The wide button (the secondary view) takes the offer here.
        tap(ViewIds.bubbleSecondaryButton);
        waitFor(() -> session.getSettings().getThemeIndex() == 5);
        assertEquals(stars, session.getProgress().getStars());
    }
}
