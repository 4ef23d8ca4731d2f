/*
 * Builds a test deal synchronously from settings. The configured deck name both seeds the state
 * and becomes its alternate text, and the test-play target, hint and test flags are copied from
 * the matching settings getters before the state goes to the listener.
 */
package gameprovider;

import app.session.MainSession;

import solitaire.GameState;

public class DeckPrepProvider implements DeckProvider {
    @Override
    public void provide(MainSession session, Object deck, CompletionListener listener) {
        String stockSeed = session.getSettings().getDeckName();
        GameState gamestate = new GameState(stockSeed, 0, true, GameState.PHASE_STOCK, GameState.DEFAULT_LEVEL);
        gamestate.altText = stockSeed;
        System.out.println("prep deck: " + stockSeed);
        gamestate.complete = Boolean.FALSE;
        gamestate.extra = session.getSettings().getTestPlayTo();
        gamestate.dirty = session.getSettings().isExecHintOn();
        gamestate.useAltText = session.getSettings().isTestOn();
        gamestate.setName("TEST");
        if (listener != null) {
            listener.onDone(gamestate, true, null);
        }
    }
}
