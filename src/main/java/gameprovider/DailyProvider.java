/*
 * Builds the daily deal synchronously from the reading for the session's current weekly-progress
 * date. It marks the deal incomplete and hands it to the listener at once, if one is given.
 */
package gameprovider;

import app.session.MainSession;
import app.util.CalendarDate;

import solitaire.DailyReadings;
import solitaire.GameState;

public class DailyProvider implements DeckProvider {
    @Override
    public void provide(MainSession session, Object deck, CompletionListener listener) {
        CalendarDate date = session.getProgress().getWeeklyProgress().current;
        // substring(1) drops the reading's first character before the text becomes the deck.
        GameState result = new GameState(DailyReadings.getReadingForYear(date.year, date.dayOfYear()).substring(1), 3, true, GameState.PHASE_STOCK, GameState.DEFAULT_LEVEL);
        result.timer = date;
        result.complete = Boolean.FALSE;
        result.setName("DAILY");
        if (listener != null) {
            listener.onDone(result, true, null);
        }
    }
}
