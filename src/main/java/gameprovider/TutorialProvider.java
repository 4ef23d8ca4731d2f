/*
 * Builds the tutorial deal synchronously from the first reading entry, minus its first character.
 * The deal is already marked complete and goes to the listener if there is one.
 */
package gameprovider;

import app.session.MainSession;

import solitaire.DailyReadings;
import solitaire.GameState;

public class TutorialProvider implements DeckProvider {
    @Override
    public void provide(MainSession session, Object deck, CompletionListener listener) {
        GameState result = new GameState(DailyReadings.getEntry(0).substring(1), 0, true, GameState.PHASE_STOCK, GameState.DEFAULT_LEVEL);
        result.complete = Boolean.TRUE;
        result.setName("TUTORIAL");
        if (listener != null) {
            listener.onDone(result, true, null);
        }
    }
}
