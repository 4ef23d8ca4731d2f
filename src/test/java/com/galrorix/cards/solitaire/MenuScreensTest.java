/*
 * Opens the shop, results, challenges and feedback screens from HOME in the app that RunningApp
 * starts, and checks what each shows and how it returns home. open() taps a button and waits until
 * the navigator reports that screen out of transit. waitForBubble then polls the message bubble's
 * step, which is read by reflection from the activity's gameEngine field. The field helper also
 * reaches private state, to hand the shop an item directly or to read the session's rotator,
 * progress and weekly calendar. Sent feedback is read back from the RestStoreServer under a path
 * built from the session's ts and short settings key.
 */
package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.board.ShopHudScreen;
import app.init.ViewIds;
import app.session.ItemRotator;
import com.galrorix.cards.solitaire.ui.views.ScaledEditView;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import solitaire.GameState;
import solitaire.WeekCalendar;

/** The shop, results, weekly challenge and feedback screens, tapped in the running app. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends RunningApp {
    /**
     * Looks the id up under the given parent only, so a text id used in more than one panel
     * resolves to the results panel's copy.
     */
    private String text(int parent, int id) {
        return ((TextView) view(parent).findViewById(id)).getText().toString();
    }

    @Test
    public void theShopKeepsItsOneBoughtItemAndPointsToTheDailyDeal() throws Exception {
        start();
        open(ViewIds.shopButton, "MAIN_SCREEN/SHOP");
        // First visit: with nothing to buy the shop prompt shows.
        waitForBubble(11);
        // Dismissing the prompt first means the later wait for step 14641 can only match a bubble
        // raised by the premium button.
        tap(ViewIds.bubblePrimaryButton);
        // The rotator holds one item, already bought: paging keeps it and buying it spends nothing.
        ItemRotator.Item item = session.getRotator().current();
        // Stars are read before paging and buying, so the final equality shows that buying the
        // already-bought item spent none.
        int stars = session.getProgress().getStars();
        tap(ViewIds.shopNextButton);
        tap(ViewIds.shopPreviousButton);
        assertSame(item, session.getRotator().current());
        tap(ViewIds.premiumButton);
        waitForBubble(14641);
        assertEquals(stars, session.getProgress().getStars());
        // Leaving the shop resets it: the rotator holds a fresh item.
        touch(view(ViewIds.homeButton));
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        // assertNotSame compares identity, so an equal but newly built item still passes.
        assertNotSame(item, session.getRotator().current());
    }

    @Test
    public void anItemOtherThanTheFirstIsShownWithItsPrice() throws Exception {
        start();
        open(ViewIds.shopButton, "MAIN_SCREEN/SHOP");
        // Item is an inner class, so it is built through the session's own rotator; state 1 marks
        // it as other than the first item.
        ItemRotator.Item item = session.getRotator().new Item(1, 1, 2.29f, false, false);
        item.state = 1;
        // onSelected is called on the private screen directly, bypassing the rotator, and the idle
        // lets its display update run.
        ShopHudScreen shop = field(activity, "shopHudScreen");
        shop.onSelected(item);
        idle(1000);
        // The first item (state 0) hid the price; this one shows it again.
        assertTrue(view(ViewIds.shopItemPrice).isShown());
        // The price 2.29 is split across two views: the whole part 2 and the cents 29.
        assertEquals("2", ((TextView) view(ViewIds.shopItemPrice)).getText().toString());
        assertEquals("29", ((TextView) view(ViewIds.shopItemCents)).getText().toString());
    }

    @Test
    public void resultsCountTheGameStartedAndNotFinished() throws Exception {
        start();
        play();
        tap(ViewIds.homeButton);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        open(ViewIds.resultsButton, "MAIN_SCREEN/RESULTS");
        // Step 25 is the bubble the help test pairs with RESULTS on its first visit; the texts are
        // read once it shows.
        waitForBubble(25);
        assertEquals(".I.", text(ViewIds.resultsPanel, ViewIds.levelText));
        assertEquals("1", text(ViewIds.resultsPanel, ViewIds.scoreText));
        assertEquals("0", text(ViewIds.resultsPanel, ViewIds.bonusText));
    }

    @Test
    public void theWeekShowsInDailyModeAndAChosenDayIsPlayed() throws Exception {
        start();
        open(ViewIds.challengesButton, "MAIN_SCREEN/CHALLENGES");
        waitForBubble(37);
        activity.onBackPressed();
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        // Three taps from stage 0 reach stage 3, the daily mode in which the week's status panel
        // is shown.
        for (int i = 0; i < 3; i++) tap(ViewIds.rightArrow);
        assertEquals(3, session.getStage());
        assertTrue(view(ViewIds.statusPanel).isShown());
        WeekCalendar week = session.getProgress().getWeeklyProgress();
        ViewGroup days = (ViewGroup) view(ViewIds.countLabels), names = (ViewGroup) view(ViewIds.rankLabels);
        for (int i = 0; i < 7; i++) {
            // Day labels are the plain day of month from String.valueOf, so the 5th shows "5", not
            // "05".
            assertEquals(String.valueOf(week.days[i].day), ((TextView) days.getChildAt(i)).getText().toString());
            // Each day's name is the weekday of its date.
            LocalDate date = LocalDate.of(week.days[i].year, week.days[i].month, week.days[i].day);
            // LocalDate.of needs months 1 to 12, else it throws DateTimeException; the expected
            // label is the short English weekday, such as "Mon".
            assertEquals(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), ((TextView) names.getChildAt(i)).getText().toString());
        }
        // The first day of the week is today or past: it can be chosen and played.
        tap(days.getChildAt(0));
        play();
        GameState state = game().getBoard().getState();
        assertEquals(3, state.mode);
        // The game's timer must equal the very calendar entry of the tapped first day.
        assertEquals(week.days[0], state.timer);
    }

    @Test
    public void helpShowsEachScreensBubbleAndHomeLeavesResultsChallengesAndShop() throws Exception {
        start();
        // The three arrays are parallel: index i pairs a button, its screen name and its
        // first-visit bubble step, so a new screen must go into all three at the same position.
        int[] buttons = {ViewIds.resultsButton, ViewIds.challengesButton, ViewIds.shopButton, ViewIds.feedbackButton};
        String[] screens = {"RESULTS", "CHALLENGES", "SHOP", "FEEDBACK"};
        int[] bubbles = {25, 37, 11, 125};
        for (int i = 0; i < 4; i++) {
            open(buttons[i], "MAIN_SCREEN/" + screens[i]);
            // The first visit shows the same bubble: put it away, then ask for it.
            waitForBubble(bubbles[i]);
            tap(ViewIds.bubblePrimaryButton);
            // bubble() gives -1 whenever the container is not VISIBLE, which proves the primary
            // button hid it before the options button asks again.
            assertEquals(-1, bubble());
            tap(ViewIds.optionsButton);
            waitForBubble(bubbles[i]);
            // Only the first three screens show a home button; feedback, at index 3, is left with
            // the back key.
            assertEquals(i < 3, view(ViewIds.homeButton).isShown());
            if (i < 3) tap(ViewIds.homeButton);
            else activity.onBackPressed();
            waitFor(() -> shows("MAIN_SCREEN/HOME"));
        }
    }

    private String feedbackPath() {
        // Both feedback tests read this one location; the empty-feedback test expects nothing
        // stored there.
        return "/feedback/" + session.ts + "/" + session.getSettings().getShortKey() + ".json";
    }

    @Test
    public void filledFeedbackIsSentAndTheScreenGoesHome() throws Exception {
        start();
        open(ViewIds.feedbackButton, "MAIN_SCREEN/FEEDBACK");
        waitForBubble(125);
        ListView list = (ListView) view(ViewIds.feedbackList);
        ((ScaledEditView) list.getChildAt(1).findViewWithTag("REPLY")).setText("good");
        tap(ViewIds.SEND_BUTTON);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        // Each row is sent as its index between bars followed by its text and a semicolon, so the
        // reply "good" in row 1 appears as |1|good; between the empty entries for rows 0 and 2.
        assertTrue(server.get(feedbackPath()).startsWith("{\"f\":\"|0|;|1|good;|2|;"));
    }

    @Test
    public void emptyFeedbackGoesHomeWithoutSending() throws Exception {
        start();
        open(ViewIds.feedbackButton, "MAIN_SCREEN/FEEDBACK");
        // Send is tapped with nothing filled and without waiting for the bubble; the screen must
        // still return to HOME.
        tap(ViewIds.SEND_BUTTON);
        waitFor(() -> shows("MAIN_SCREEN/HOME"));
        assertNull(server.get(feedbackPath()));
    }
}
