/*
 * Deals an easy game on an AsyncTask. For a fresh deal, it generates decks and checks each with a
 * solver until one finishes; a caller's deck is reset and reused instead. Deck text that fails
 * Deck.isValid is replaced with a random reading, both after generation and again just before the
 * listener is called. The background step is padded to at least 500 ms and the listener runs on
 * the UI thread. A call made while a task is pending or running is dropped.
 */
package gameprovider;

import android.os.AsyncTask;

import app.session.MainSession;

import solitaire.Deck;
import solitaire.DailyReadings;
import solitaire.GameGenerator;
import solitaire.GameState;
import solitaire.SimplePlayer;
import solitaire.SolitaireGame;

public class XEasyGameProvider implements DeckProvider {
    /**
     * Holds the last task started; provide reads it to keep to one deal at a time.
     */
    private XEasyDealTask task;

    public static class XEasyDealTask extends AsyncTask {
        private MainSession session;
        private CompletionListener listener;
        private int delayMillis = 500;
        private GameState deck;

        XEasyDealTask(MainSession session, Object deck, CompletionListener listener) {
            this.session = session;
            this.listener = listener;
            if (deck != null && (deck instanceof GameState)) {
                this.deck = (GameState) deck;
            }
        }

        // Replaces an invalid deck text with a random reading.
        private void replaceInvalidDeck(GameState deck) {
            // Names the state X_EASY_DC only when a replacement happens, so a valid deck keeps its
            // name.
            if (!Deck.isValid(deck.getText())) {
                // The key lands between 18000 and 18349, and substring(1) drops the reading's
                // first character.
                deck.setText(DailyReadings.getDailyReading(18000 + ((int) (Math.random() * 350.0d))).substring(1));
                deck.setName("X_EASY_DC");
            }
        }

        private void enforceMinDelay(long startTime, long currentTime, int minDelay) {
            long duration = currentTime - startTime;
            if (duration < minDelay) {
                try {
                    Thread.sleep(minDelay - duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        protected GameState dealDeck(Integer... params) {
            SolitaireGame game = null;
            GameState result;
            long startTime = System.currentTimeMillis();
            if (this.deck == null) {
                // One generator serves every attempt of this deal.
                GameGenerator gs = new GameGenerator();
                boolean winnableDeck = true;
                result = null;
                // Deals new decks until the solver finishes one.
                while (game == null || !winnableDeck) {
                    game = new SolitaireGame();
                    SimplePlayer player = new SimplePlayer(game, 4);
                    // Each attempt fetches the state from the session again before setting new
                    // text on it.
                    result = this.session.getGameState(null);
                    // A tableau-phase state gets a freshly dealt Deck, and the break below ends
                    // the loop after that one attempt.
                    if (result.isTableauPhase()) {
                        Deck baseDeck = new Deck();
                        baseDeck.deal();
                        result.setText(baseDeck.toString());
                    } else {
                        result.setText(gs.generate());
                    }
                    replaceInvalidDeck(result);
                    game.startGame(result, true);
                    // playMoves is given 500 here, unlike the regular provider's
                    // Integer.MAX_VALUE. A deck that does not end the game is dealt again, with no
                    // cap on attempts.
                    player.playMoves(500);
                    winnableDeck = game.isOver();
                    if (!result.shuffled || result.isTableauPhase()) {
                        break;
                    }
                }
            } else {
                this.deck.reset();
                result = this.deck;
            }
            enforceMinDelay(startTime, System.currentTimeMillis(), this.delayMillis);
            // Only fresh deals reach the copy, and game is non-null here because the loop ran at
            // least once.
            if (this.deck != result) {
                if (!game.isOver() && result.shuffled && !result.isTableauPhase()) {
                    System.out.println("x-easy game provider: returning: - ");
                } else {
                    // The copy takes the game's stock text and the name X_EASY.
                    result = this.session.copyGameState(game.stock.toString(), result);
                    result.setName("X_EASY");
                }
            }
            return result;
        }

        protected void notifyCancelled(GameState deck) {
            if (this.listener != null) {
                this.listener.onDone(null, false, null);
            }
        }

        protected void notifyResult(GameState deck) {
            if (this.listener != null) {
                // Runs the validity check again on the final state, including a caller's deck that
                // skipped generation. With a null listener, the state is left unchecked.
                replaceInvalidDeck(deck);
                this.listener.onDone(deck, true, null);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return dealDeck((Integer[]) params);
        }

        @Override
        protected void onCancelled(Object o) {
            notifyCancelled((GameState) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((GameState) o);
        }
    }

    @Override
    public void provide(MainSession session, Object deck, CompletionListener listener) {
        // A pending or running task blocks a new deal, and that request's listener is never
        // called.
        if (this.task == null || (this.task != null && this.task.getStatus() == AsyncTask.Status.FINISHED)) {
            this.task = new XEasyDealTask(session, deck, listener);
            this.task.execute(new Integer[0]);
            return;
        }
        System.out.println("x-easy game provider: task is still running");
    }
}
