/*
 * Runs the solver players on whole games, watching each move and update through the listener that
 * game() installs. FullPlayer must win the tutorial deal and regular draw-1 and draw-3 deals
 * within bounded retries, SimplePlayer must win a generated easy deal, and the moves FullPlayer
 * finds must apply.
 */
package solitaire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<Integer> updates = new ArrayList<>();

    // Fails on a run moved straight back to where it came from without turning a card.
    private SolitaireGame game(String text, int draw) {
        SolitaireGame game = new SolitaireGame();
        game.addListener(new SolitaireGame.GameListener() {
            // Each game() call makes a fresh listener, so last never carries over between games.
            Move last;
            @Override public void onMove(GameState state, Move move) {
                assertFalse(last != null && move.type == 500 && last.type == 500 && move.fromSlot == last.toSlot
                        && move.toSlot == last.fromSlot && move.amount == last.amount && !last.check);
                last = move;
            }
            @Override public void onUpdate(GameState state, int action) { updates.add(action); }
        });
        game.startGame(new GameState(text, 0, true, GameState.PHASE_STOCK, draw, 1), true);
        return game;
    }

    @Test
    public void solverWinsTheTutorialDeal() {
        SolitaireGame game = game(DailyReadings.getEntry(0).substring(1), 1);
        new FullPlayer(game, 2).playMoves(Integer.MAX_VALUE);
        assertTrue(game.isOver());
        assertTrue(game.foundations.isComplete());
        assertTrue(updates.contains(2));
    }

    @Test
    public void hintIsAPlayableMove() {
        SolitaireGame game = game(SolitaireGameTest.DECK, 1);
        List moves = new FullPlayer(game, 2).findMoves();
        assertFalse(moves.isEmpty());
        // Moves are applied one after another, so the found list must stay playable in its order,
        // not only each from the start.
        for (Object move : moves) {
            assertTrue(game.applyMove((Move) move));
        }
    }

    // Regular deals in draw 1 and 3 and generated easy deals are each won within a bounded number of tries.
    @Test
    public void solverWinsRegularAndEasyDeals() {
        for (int kind = 0; kind < 3; kind++) {
            boolean won = false;
            // A generated text that fails isValid is skipped but still uses one of the 2000 tries;
            // the loop stops at the first win.
            for (int tries = 0; tries < 2000 && !won; tries++) {
                // Kinds 0 and 1 pass a null text, in draw 1 and draw 3; for kind 2 a null from the
                // generator is not skipped and also starts a null-text game.
                String easy = kind == 2 ? new GameGenerator().generate() : null;
                if (easy != null && !Deck.isValid(easy)) {
                    continue;
                }
                SolitaireGame game = game(easy, kind == 1 ? 3 : 1);
                if (kind == 2) {
                    new SimplePlayer(game, 4).playMoves(500);
                } else {
                    new FullPlayer(game, 4).playMoves(Integer.MAX_VALUE);
                }
                won = game.isOver();
            }
            assertTrue(won);
        }
    }
}
