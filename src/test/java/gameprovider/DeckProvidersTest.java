/*
 * Checks that each DeckProvider deals a state that SolitaireGame can start as a Klondike layout.
 * It also checks that the regular and extra-easy deals can be played to the end by the bundled
 * players, and that the daily deal depends only on the selected day. A single MainSession with a
 * fixed pair of dates is shared by all the deals, and the game type is set before each one.
 */
package gameprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.session.MainSession;
import app.util.CalendarDate;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pairs.Pair;
import solitaire.DeckTest;
import solitaire.FullPlayer;
import solitaire.GameState;
import solitaire.SimplePlayer;
import solitaire.SolitaireGame;

@RunWith(RobolectricTestRunner.class)
public class DeckProvidersTest {
    private final MainSession session = new MainSession("us", new CalendarDate(2024, 3, 1), new CalendarDate(2024, 3, 1));

    /**
     * Requests a deal, then polls every 10 ms and idles the main looper so results posted there
     * arrive. It gives up after 3000 rounds, about 30 seconds, and then returns null. The
     * callback's done and error arguments are ignored.
     */
    static GameState deal(DeckProvider provider, MainSession session) throws InterruptedException {
        GameState[] out = new GameState[1];
        provider.provide(session, null, (state, done, error) -> out[0] = (GameState) state);
        for (int i = 0; i < 3000 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    static SolitaireGame start(GameState state) {
        SolitaireGame game = new SolitaireGame();
        game.startGame(state, true);
        // Every started game must pass DeckTest's Klondike layout check.
        DeckTest.assertKlondikeLayout(game);
        return game;
    }

    private GameState deal(int stage, DeckProvider provider) throws InterruptedException {
        // Sets the session's game type to the given stage before dealing, passing false as the
        // second argument.
        session.getSettings().setGameType(stage, false);
        return deal(provider, session);
    }

    @Test
    public void everyProviderDealsKlondike() throws InterruptedException {
        // One game started, so regular and x-easy deals are no longer the first-day deck.
        session.getProgress().onUpdate(session.getGameState(null), 1);
        SolitaireGame regular = start(deal(0, new RegularGameProvider()));
        // FullPlayer gets no practical move limit, so the regular game must reach its end.
        // SimplePlayer below gets 500 moves for the easy deal.
        new FullPlayer(regular, 4).playMoves(Integer.MAX_VALUE);
        assertTrue(regular.isOver());
        SolitaireGame easy = start(deal(0, new XEasyGameProvider()));
        new SimplePlayer(easy, 4).playMoves(500);
        assertTrue(easy.isOver());
        start(deal(4, new VegasGameProvider()));
        start(deal(5, new TutorialProvider()));
        start(deal(3, new DailyProvider()));
        // DeckPrepProvider is dealt only after the settings entry test_is_on has been set to 1.
        session.getSettings().setEntries(java.util.List.of(new Pair("test_is_on", 1)));
        start(deal(0, new DeckPrepProvider()));
    }

    @Test
    public void dailyDealIsTheSameForADateAndDiffersBetweenDates() throws InterruptedException {
        session.getProgress().getWeeklyProgress().selectDay(1);
        // Dealing twice for the same day gives the same text, and dealing for another day gives
        // different text.
        String first = deal(3, new DailyProvider()).getText();
        assertEquals(first, deal(3, new DailyProvider()).getText());
        session.getProgress().getWeeklyProgress().selectDay(2);
        assertNotEquals(first, deal(3, new DailyProvider()).getText());
    }
}
