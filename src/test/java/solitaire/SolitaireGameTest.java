/*
 * Exercises SolitaireGame's move rules on one fixed deal, DECK, and Column and Foundations on
 * their own: legal and refused moves, drawing and recycling the stock, undo, both scorings and a
 * forced move. game() starts DECK with a chosen phase and draw count. play() makes and applies a
 * move for each listed column's top card in the order given, failing the test if any is refused.
 */
package solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolitaireGameTest {
    // Column tops A♠ K♥ Q♣ J♥ 10♠ 2♠ 10♦ (column 0 holds only its Ace); the stock starts 2♣ 3♣ 4♣.
    static final String DECK = "0A0304050607081K090J0Q0K122Q131415161J1718190X1X1Q021A3X"
            + "22232425262728292X2J2K2A32333435363738393J3Q3K3A";

    static SolitaireGame game(int phase, int draw) {
        SolitaireGame game = new SolitaireGame();
        game.startGame(new GameState(DECK, 0, true, phase, draw, 1), true);
        return game;
    }

    static void play(SolitaireGame game, int... columns) {
        for (int column : columns) {
            assertTrue(game.applyMove(game.createMove(game.columns[column].top())));
        }
    }

    @Test
    public void movesFollowKlondikeRules() {
        SolitaireGame game = game(GameState.PHASE_STOCK, 1);
        Card king = game.columns[1].top(), tenOfDiamonds = game.columns[6].top();
        // The king has no move yet; once play(0) empties column 0 by sending its ace to the
        // foundation, createMove offers one.
        assertNull(game.createMove(king));
        play(game, 0);
        assertEquals(1, game.foundations.sizeOf(0));
        assertFalse(game.acceptsCard(Move.create(6, 0, 1, -1), tenOfDiamonds));
        assertEquals(new Move(500, 1, 0, 1, 1), game.createMove(king));
        assertFalse(game.canGoToFoundation(new Card(1, 0)));
        // One of these two goes to the foundation, now 2 cards, and the other onto column 2, which
        // then shows two face-up cards.
        play(game, 5, 3);
        assertEquals(2, game.foundations.sizeOf(0));
        assertEquals(2, game.columns[2].getBackCount());
        assertFalse(game.acceptsCard(Move.create(6, 2, 1, -1), tenOfDiamonds));
        assertTrue(game.acceptsCard(Move.create(4, 2, 1, -1), game.columns[4].top()));
    }

    @Test
    public void aColumnGivesUpAnyOfItsCards() {
        Column column = new Column(0);
        column.moveForced(new Card(0, 5));
        column.moveForced(new Card(1, 4));
        column.moveForced(new Card(2, 3));
        // A card can be taken from the bottom of the column too; the rest shift down to index 0.
        assertTrue(column.removeCard(new Card(0, 5)));
        assertEquals(2, column.size());
        assertEquals(new Card(1, 4), column.getCard(0));
        assertEquals(new Card(2, 3), column.top());
        column.popCards(2);
        assertEquals("pos:0 - [], size:0", column.toString());
    }

    @Test
    public void aRunInSuitOrderCanGoToTheFoundation() {
        Foundations foundations = new Foundations();
        Column column = new Column(0);
        column.moveForced(new Card(0, 12));
        column.moveForced(new Card(0, 0));
        assertTrue(foundations.canMoveStack(column));
        assertTrue(foundations.tryPush(new Card(0, 12)));
        column.removeCard(new Card(0, 12));
        column.moveForced(new Card(0, 1));
        assertTrue(foundations.canMoveStack(column));
    }

    @Test
    public void drawsOneOrThreeAndRecyclesTheWaste() {
        SolitaireGame game = game(GameState.PHASE_STOCK, 3);
        // A draw of amount 1 is accepted even though this game draws three.
        game.applyMove(new Move(400, -23, -21, 1, -1));
        assertEquals(new Card(2, 0), game.waste.peekTop());
        game.applyMove(new Move(400, -23, -21, 3, -1));
        assertEquals(new Card(2, 3), game.waste.peekTop());
        // Recycling is refused while the stock still holds cards.
        assertFalse(game.applyMove(new Move(450, game.waste.size())));
        while (!game.stock.isEmpty()) {
            game.applyMove(new Move(400, -23, -21, 3, -1));
        }
        // With the stock empty all 24 cards go back, and the card drawn first is on top of the
        // stock again.
        assertTrue(game.applyMove(new Move(450, 24)));
        assertEquals(24, game.stock.size());
        assertEquals(new Card(2, 0), game.stock.peek());
    }

    @Test
    public void undoRestoresThePreviousState() {
        SolitaireGame game = game(GameState.PHASE_STOCK, 1);
        Card jack = game.columns[3].top();
        play(game, 3);
        // Undo is applying the inverted last move; lastMove is null afterwards, so the undo takes
        // the move off the history instead of adding one.
        assertTrue(game.applyMove(Move.invert(game.lastMove())));
        assertEquals(jack, game.columns[3].top());
        // Column 3 is back to 3 face-down cards, so a card turned up when the jack left is hidden
        // again.
        assertEquals(3, game.columns[3].getFrontCount());
        assertEquals(1, game.columns[2].getBackCount());
        assertNull(game.lastMove());
    }

    @Test
    public void scoresStandardAndVegas() {
        SolitaireGame standard = game(GameState.PHASE_STOCK, 1);
        play(standard, 0, 5, 3);
        assertEquals(30, standard.getState().score.intValue());
        // The two games differ only in the phase argument, which alone selects the scoring behind
        // 30 and -42.
        SolitaireGame vegas = game(GameState.PHASE_TABLEAU, 1);
        play(vegas, 0, 5, 3);
        assertEquals(-42, vegas.getState().score.intValue());
    }

    @Test
    public void recycleCostStopsAtZeroAndItsUndoCostsFive() {
        SolitaireGame game = game(GameState.PHASE_STOCK, 3);
        play(game, 0, 5, 3);
        while (!game.stock.isEmpty()) {
            game.applyMove(new Move(400, -23, -21, 3, -1));
        }
        game.applyMove(new Move(450, 24));
        assertEquals(0, game.getState().score.intValue());
        game.applyMove(Move.invert(game.lastMove()));
        assertEquals(25, game.getState().score.intValue());
    }

    @Test
    public void forcedMoveBlocksEveryOtherMove() {
        SolitaireGame game = game(GameState.PHASE_STOCK, 1);
        // While a forced move is set, only a move of its type is offered: column 3's jack gets
        // neither a move nor acceptance onto column 2, while column 0's ace gets one of type 100.
        game.setForcedMove(new Move(100, 0, -22, 1, 0));
        assertNull(game.createMove(game.columns[3].top()));
        assertFalse(game.acceptsCard(Move.create(3, 2, 1, -1), game.columns[3].top()));
        assertEquals(100, game.createMove(game.columns[0].top()).type);
    }
}
