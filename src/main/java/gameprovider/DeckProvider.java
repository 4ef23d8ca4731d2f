/*
 * Deal source that reports its GameState through the listener; every provider here skips that call
 * when the listener is null.
 */
package gameprovider;

import app.session.MainSession;

public interface DeckProvider {
    void provide(MainSession session, Object deck, CompletionListener listener);
}
