/*
 * Plays a SolitaireGame with a shorter list of inherited checks than FullPlayer. nextMoves returns
 * the moves of the first check that reports true, and playMoves applies each batch through
 * game.applyMove, fetching the next one until none is left. It never tries freeing in two or three
 * moves, completing a chain or reshuffling, so no redeal is ever counted in diff here. A failing
 * move stops play at once and prints the game's stock with the whole batch.
 */
package solitaire;

import java.util.ArrayList;
import java.util.List;

public class SimplePlayer extends Player {

    /**
     * Create a player for a given game
     * @param game
     */
    public SimplePlayer(SolitaireGame game, int depth) {
        super();
        this.game = game;
        this.diff = new Diff();
        this.moves = new ArrayList<Move>();
        // 13 matches the rank indices 0 to 12 that Card accepts.
        this.rankCount = 13;
    }

    /**
     * determine next moves to play, return empty list if no move is chosen
     * @return
     */
    @Override
    protected List nextMoves() {
        // The first check that returns true has this list handed back, and later checks are
        // skipped.
        List moves = new ArrayList<Move>();

        // While isWon reports true, only column moves, base moves with the flag set and automatic
        // dealing are tried.
        if (game.isWon()) {
            if (canMoveToColumn(moves)) {
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> canMoveToColumn()");
                }
                return moves;
            }

            if (canMoveToBase(moves, true)) {
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> canMoveToBase()");
                }
                return moves;
            }

            if (suggestAutoDeal(moves)) {
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> suggestDeal()");
                }
                return moves;
            }
        } else {
            // The standard order starts with column moves, ahead of freeing a card in one move.
            if (canMoveToColumn(moves)) {
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> canMoveToColumn()");
                }
                return moves;
            }

            if (canFreeInOneMove(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canFreeInOneMove()");
                }
                return moves;
            }

            if (canStartBaseOrColumn(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canStartBaseOrColumn()");
                }
                return moves;
            }

            if (canServeToBase(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canServeToBase()");
                }
                return moves;
            }

            if (suggestDeal(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> suggestDeal()");
                }
                return moves;
            }

            // Base moves without the deal-reset flag come last, after dealing has failed.
            if (canMoveToBase(moves, false)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canMoveToBase(NO-DEAL-RESET)");
                }
                return moves;
            }
        }


        return moves;
    }

    /**
     * Play the suggested moves until the game is over, no move is left or the move limit is reached;
     * a failed move is reported with the game and the whole list of moves
     */
    public void playMoves(int max) {
        List moves = findMoves();
        boolean result = false;

        // Play stops when no batch is left, the game is over or moveCount exceeds max; the cap of
        // 300 below ends play even when max is larger.
        while (!moves.isEmpty() && !game.isOver() && game.moveCount <= max) {
            int i = 1;
            for (Move move : (List<Move>) moves) {
                result = game.applyMove(move);
                if (debug) {
                    System.out.println(String.format("MOVE-HINT[%d]: %s %d/%d\n", game.moveCount, move.toString(), i, moves.size()));
                }
                // This report prints whether or not debug is set; i is the position of the failed
                // move, and that same value is printed on every line for the batch.
                if (!result) {
                    System.out.println(String.format("GAME: %s \n", game.stock.toString()));
                    for (Move m : (List<Move>) moves) {
                        System.out.println(String.format("MOVE-HINT[%d]: %s %d/%d (FAILED)\n", game.moveCount, m.toString(), i, moves.size()));
                    }
                    // Leaving the inner loop with result false makes the check below end the outer
                    // loop too, so no further batch is fetched.
                    break;
                } else {
                    i++;
                }
            }
            if (!result) {
                break;
            } else {
                moves = findMoves();
                // A batch that pushes moveCount past 300 ends play even if max would allow more.
                if (game.moveCount > 300) {
                    if (debug) {
                        System.out.println("\n\ngame aborted, max move exceeded.\n");
                    }
                    break;
                }
            }
        }

        if (game.isOver()) {
            if (debug) {
                System.out.println("\n\ngame finished in " + game.moveCount + " moves.\n");
            }
        } else {
            if (debug) {
                System.out.println("\n\nout of moves in " + game.moveCount + " moves.\n");
            }
        }
    }
}
