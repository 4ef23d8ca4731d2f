/*
 * Deals a regular game on an AsyncTask. For a fresh deal, the background step takes the session's
 * game state and runs it through a solver until the solver accepts it; for a deck passed in by the
 * caller, it resets that deck and returns the same object. The work is padded to at least half a
 * second, and the listener gets the result on the UI thread. A fresh deal is copied through the
 * session using the game's stock text and named REGULAR. Only one task runs per provider, so a
 * call made while the previous task is pending or running is dropped and its listener is never
 * called.
 */
package gameprovider;

import android.os.AsyncTask;

import app.session.MainSession;

import solitaire.FullPlayer;
import solitaire.GameState;
import solitaire.SolitaireGame;

public class RegularGameProvider implements DeckProvider {
    /**
     * Holds the last task started; provide checks it so that only one deal runs at a time.
     */
    private RegularDealTask task;

    public static class RegularDealTask extends AsyncTask {
        private MainSession session;
        private CompletionListener listener;
        /**
         * Minimum duration of a deal in milliseconds, enforced by enforceMinDelay.
         */
        private int delayMillis = 500;
        private GameState deck;

        RegularDealTask(MainSession session, Object deck, CompletionListener listener) {
            this.session = session;
            this.listener = listener;
            // Any other object, including null, leaves deck null, which makes dealDeck deal fresh.
            if (deck != null && (deck instanceof GameState)) {
                this.deck = (GameState) deck;
            }
        }

        /**
         * Sleeps for whatever remains of millis since startTime. With the default 500, a deal that
         * took 120 ms sleeps 380 ms and one that took 700 ms does not sleep at all. An interrupt
         * is logged and ends the wait early.
         */
        private void enforceMinDelay(long startTime, long endTime, int millis) {
            long delta = endTime - startTime;
            if (delta < millis) {
                try {
                    Thread.sleep(millis - delta);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        protected GameState dealDeck(Integer... params) {
            long startTime = System.currentTimeMillis();
            boolean testOn = this.session.getSettings().isTestOn();
            SolitaireGame game = null;
            GameState returnDeck;
            if (this.deck == null) {
                returnDeck = this.session.getGameState(null);
                boolean winnableDeck = true;
                int attempts = 0;
                // Replays the deal until the solver wins it, unless the deck needs no check.
                while (game == null || !winnableDeck) {
                    game = new SolitaireGame();
                    // Each attempt gets a new game and solver, and the same session state is reset
                    // before it is dealt again.
                    FullPlayer player = new FullPlayer(game, 4);
                    returnDeck.reset();
                    game.startGame(returnDeck, true);
                    // Integer.MAX_VALUE passes the largest possible move count to the solver.
                    player.playMoves(Integer.MAX_VALUE);
                    attempts++;
                    System.out.println("regular game provider: trying take: " + attempts + " dif:" + returnDeck.diff);
                    // An attempt counts only if the game ended and the solver accepts the state's
                    // diff value. If either check fails and no break applies, the loop tries
                    // again, and attempts are only logged, never capped.
                    winnableDeck = game.isOver() && player.acceptsMove(returnDeck.diff);
                    // An unshuffled or tableau-phase deck, or testOn, stops the loop after
                    // a single attempt.
                    if (!returnDeck.shuffled || testOn || returnDeck.isTableauPhase()) {
                        break;
                    }
                }
            } else {
                this.deck.reset();
                returnDeck = this.deck;
            }
            // Runs after dealing, so the padding also covers the solver's time.
            enforceMinDelay(startTime, System.currentTimeMillis(), this.delayMillis);
            // True only for a fresh deal, because a caller's deck makes returnDeck equal to
            // this.deck.
            if (this.deck != returnDeck) {
                if (!game.isOver() && returnDeck.shuffled && !returnDeck.isTableauPhase() && !testOn) {
                    System.out.println("regular game provider: returning: - ");
                } else {
                    // game is non-null here, because the loop always runs at least once when
                    // this.deck is null.
                    returnDeck = this.session.copyGameState(game.stock.toString(), returnDeck);
                    returnDeck.setName("REGULAR");
                    System.out.println("regular game provider: returning: " + game.toString() + " winnable: " + returnDeck.shuffled);
                    System.out.println("regular game provider: deck: " + game.stock.toString());
                }
            }
            return returnDeck;
        }

        protected void notifyCancelled(GameState deck) {
            if (this.listener != null) {
                this.listener.onDone(null, false, null);
            }
        }

        protected void notifyResult(GameState deck) {
            if (this.listener != null) {
                System.out.println("regular game provider: listener is NOT null");
                this.listener.onDone(deck, true, null);
                return;
            }
            System.out.println("regular game provider: listener is null");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives the Integer[] as the varargs array itself, so this cast holds;
            // dealDeck ignores the params.
            return dealDeck((Integer[]) params);
        }

        @Override
        protected void onCancelled(Object o) {
            // The value from doInBackground is ignored, and cancellation is reported as (null,
            // false, null).
            notifyCancelled((GameState) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            // AsyncTask runs onPostExecute on the UI thread, so the listener is called there.
            notifyResult((GameState) o);
        }
    }

    @Override
    public void provide(MainSession session, Object deck, CompletionListener listener) {
        // A PENDING or RUNNING task blocks the request; a new deal starts only when there is no
        // task or the last one is FINISHED.
        if (this.task == null || (this.task != null && this.task.getStatus() == AsyncTask.Status.FINISHED)) {
            this.task = new RegularDealTask(session, deck, listener);
            this.task.execute(new Integer[0]);
            return;
        }
        System.out.println("regular game provider: task is still running");
    }
}
