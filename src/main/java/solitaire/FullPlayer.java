/*
 * Chooses and plays moves for a SolitaireGame using checks inherited from Player. nextMoves runs a
 * fixed priority list of those checks, and the first one that reports true decides the moves
 * handed back. playMoves applies each batch through game.applyMove, then asks findMoves for the
 * next one, so the game itself is the only state carried between rounds. The Diff in diff counts
 * the redeals this player chooses, and acceptsMove compares it against a given level.
 */
package solitaire;

import java.util.ArrayList;
import java.util.List;

public class FullPlayer extends Player {

    /**
     * Create a player for a given game
     * @param game
     */
    public FullPlayer(SolitaireGame game, int depth) {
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
        // Every check receives this same list; once one returns true the list goes back to the
        // caller and no later check runs in that call.
        List moves = new ArrayList<Move>();

        // While isWon reports true, only the finishing checks run, in this order: column moves,
        // base moves with the flag set, freeing for the base with all cards turned, automatic
        // dealing and, outside the tableau phase, a reshuffle.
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

            if (canFree4BaseAllTurned(moves, true)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canFree4BaseAllTurned");
                }
                return moves;
            }

            if (suggestAutoDeal(moves)) {
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> suggestDeal()");
                }
                return moves;
            }

            // The phase test comes first, so doesReshuffleHelp is never consulted during the
            // tableau phase; a helpful reshuffle is counted in diff before the moves are returned.
            if (!game.getState().isTableauPhase() && doesReshuffleHelp(moves)) {
                diff.addRedeal();
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> doesReshuffleHelp()");
                }
                return moves;
            }
        } else {

            // Releases in one, two and then three moves are tried before starting a base or
            // column, so the shortest release found wins.
            if (canFreeInOneMove(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canFreeInOneMove()");
                }
                return moves;
            }

            if (canFreeInTwo(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canFreeInTwo");
                }
                return moves;
            }

            if (canFreeInThree(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canFreeInThree");
                }
                return moves;
            }

            if (canStartBaseOrColumn(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canStartBaseOrColumn()");
                }
                return moves;
            }

            if (canCompleteChain(moves)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canCompleteChain()");
                }
                return moves;
            }

            if (canMoveToColumn(moves)) {
                if (debug) {
                    System.out.println("PLAYER-AUTO: -> canMoveToColumn()");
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

            if (!game.getState().isTableauPhase() && doesReshuffleHelp(moves)) {
                diff.addRedeal();
                if (debug) {
                    System.out.println("PLAYER-STD: -> doesReshuffleHelp()");
                }
                return moves;
            }

            // The base move without the deal-reset flag is tried only after dealing and
            // reshuffling have both failed.
            if (canMoveToBase(moves, false)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canMoveToBase(NO-DEAL-RESET)");
                }
                return moves;
            }

            // Nothing is returned here; whatever the result, control reaches the final return with
            // the same list, which stays empty when every check failed.
            if (canFree4Base(moves, false)) {
                if (debug) {
                    System.out.println("PLAYER-STD: -> canFree4Base(NO-DEAL-RESET)");
                }
            }
        }


        return moves;
    }

    /**
     * Return the current difficulty of this player, or the maximum one if none is set
     * @return
     */
    public Diff getHeuristic() {
        // The constructor always sets diff, so Diff.max() is used only if diff is later set to
        // null.
        return diff == null? Diff.max() : diff;
    }

    /**
     * Return the moves that release a card in one move
     * @return
     */
    public List releaseMoves() {
        List moves = new ArrayList<Move>();

        if (canReleaseCardInOneMove(moves)) {
            if (debug) {
                System.out.println("PLAYER-STD: -> canReleaseCardInOneMove()");
            }
        }

        return moves;
    }

    /**
     * Play the suggested moves until the game is over, no move is left or the move limit is reached
     */
    public void playMoves(int max) {
        List moves = findMoves();
        boolean result = false;

        // Play stops when no batch is left, the game is over or moveCount exceeds max; the cap of
        // 300 below also applies, so with max = 500 play still ends once moveCount passes 300.
        while (!moves.isEmpty() && !game.isOver() && game.moveCount <= max) {
            int i = 1;
            // Every move of the batch is applied; result keeps only the outcome of the last one,
            // and that outcome alone decides whether another batch is fetched.
            for (Move move : (List<Move>) moves) {
                result = game.applyMove(move);
                if (debug) {
                    System.out.println(String.format("MOVE-HINT[%d]: %s %d/%d\n", game.moveCount, move.toString(), i, moves.size()));
                }
                i++;
            }
            if (!result) {
                break;
            } else {
                moves = findMoves();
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

    /**
     * Check if the diff level represents a move this player accepts
     * @param level
     * @return
     */
    public boolean acceptsMove(Diff level) {
        Diff myLevel = getHeuristic();
        // This player's level is the receiver, so acceptance follows Diff.isAtMost with the
        // caller's level as its argument.
        return myLevel.isAtMost(level);
    }
}
