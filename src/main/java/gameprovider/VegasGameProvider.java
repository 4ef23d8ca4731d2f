/*
 * Deals a Vegas game on an AsyncTask without any solver check. A fresh deal takes the session's
 * game state, may swap its text for a randomly picked reading, and is then copied through the
 * session and named VEGAS. A deck from the caller is reset and returned as it is. The background
 * step is padded to at least 500 ms and the listener is called on the UI thread. As with the other
 * task providers, a call made while a task is pending or running is dropped.
 */
package gameprovider;

import android.os.AsyncTask;

import app.session.MainSession;

import solitaire.DailyReadings;
import solitaire.GameState;

public class VegasGameProvider implements DeckProvider {
    private VegasDealTask task;

    public static class VegasDealTask extends AsyncTask {
        private MainSession session;
        private CompletionListener listener;
        private int delayMillis = 500;
        private GameState deck;

        VegasDealTask(MainSession session, Object deck, CompletionListener listener) {
            this.session = session;
            this.listener = listener;
            if (deck != null && (deck instanceof GameState)) {
                this.deck = (GameState) deck;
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
            GameState result;
            long startTime = System.currentTimeMillis();
            this.session.getSettings().isTestOn();
            if (this.deck == null) {
                result = this.session.getGameState(null);
                // Sometimes swaps in a reading picked by a random year and day.
                if (Math.random() * 3.0d > 2.5d) {
                    // With draws 0.5 and 0.1, the key is 2023 * 1000 + 36.5, truncated to 2023036;
                    // keys range from 2018000 to 2027364.
                    int key = (int) ((int) ((Math.random() * 10.0d) + 2018.0d) * 1000 + Math.random() * 365.0d);
                    // Both branches drop the reading's first character before using it as deck
                    // text.
                    result.setText(DailyReadings.getAltDailyReading(key).substring(1));
                } else if (Math.random() * 3.0d > 2.0d) {
                    int key = (int) ((int) ((Math.random() * 10.0d) + 2018.0d) * 1000 + Math.random() * 365.0d);
                    result.setText(DailyReadings.getDailyReading(key).substring(1));
                }
            } else {
                this.deck.reset();
                result = this.deck;
            }
            enforceMinDelay(startTime, System.currentTimeMillis(), this.delayMillis);
            if (this.deck != result) {
                // Only fresh deals are copied, and the copy takes the current text, including any
                // swapped-in reading.
                result = this.session.copyGameState(result.getText(), result);
                result.setName("VEGAS");
                System.out.println("vegas game provider: returning: " + result.getText() + " winnable: " + result.shuffled);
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
                System.out.println("vegas game provider: listener is NOT null");
                this.listener.onDone(deck, true, null);
                return;
            }
            System.out.println("vegas game provider: listener is null");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return dealDeck((Integer[]) params);
        }

        @Override
        protected void onCancelled(Object o) {
            // The result is ignored, and cancellation is reported as (null, false, null).
            notifyCancelled((GameState) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            notifyResult((GameState) o);
        }
    }

    @Override
    public void provide(MainSession session, Object deck, CompletionListener listener) {
        // A pending or running task blocks a new deal, and the dropped request's listener is never
        // called.
        if (this.task == null || (this.task != null && this.task.getStatus() == AsyncTask.Status.FINISHED)) {
            this.task = new VegasDealTask(session, deck, listener);
            this.task.execute(new Integer[0]);
            return;
        }
        System.out.println("vegas game provider: task is still running");
    }
}
