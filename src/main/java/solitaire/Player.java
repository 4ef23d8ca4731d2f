package solitaire;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the solver players. Each strategy appends the moves of one plan, in the forms
 * SolitaireGame builds, and returns whether it added any. Every plan but a draw turns a hidden
 * card, fills a foundation, takes a card off the waste or empties a column for a waiting king, and
 * the waste is recycled only when its next pass brings a card into play, so play never moves a run
 * back and forth.
 */
public abstract class Player {
    protected SolitaireGame game;
    protected Diff diff;
    protected List moves;
    protected int rankCount;
    protected boolean debug = false;

    protected abstract List nextMoves();

    /**
     * The next batch of moves, played in order; empty when no move is chosen.
     */
    public List findMoves() {
        moves = nextMoves();
        return moves;
    }

    /**
     * The moves for the current board, computed again on every call.
     */
    public List getMoves() {
        return findMoves();
    }

    // foundation order of a rank: A = 0, 2 = 1, ..., K = 12
    private int order(Card card) {
        return (card.rank + 1) % rankCount;
    }

    private Card wasteTop() {
        return game.waste.peekTop();
    }

    /**
     * The move that takes a waste or column top card to the foundation.
     */
    private Move toBase(Card card) {
        Move move = new Move(card.zone == -21 ? 300 : 100, card.zone, -22, 1, card.suit);
        move.check = card.zone >= 0 && game.columns[card.zone].matchesBackCount(1);
        return move;
    }

    /**
     * The move that takes a waste card, or a column card with the cards on it, to the first other
     * column that accepts it; null if none does.
     */
    private Move toColumn(Card card) {
        List targets = game.findTargets(card, card.zone, false);
        if (targets.isEmpty()) {
            return null;
        }
        int to = ((Column) targets.get(0)).position;
        if (card.zone == -21) {
            return new Move(200, -21, to, 1, card.suit);
        }
        Column from = game.columns[card.zone];
        Move move = new Move(500, card.zone, to, from.indexOf(card) + 1, card.suit);
        move.check = from.matchesBackCount(move.amount);
        return move;
    }

    /**
     * Whether a column card may go to the foundation without leaving a card of the other colour,
     * one rank lower, nowhere to go.
     */
    private boolean isSafeForBase(Card card) {
        int need = order(card);
        return need <= 1 || game.foundations.sizeOf((card.suit + 1) % 4) >= need
                && game.foundations.sizeOf((card.suit + 3) % 4) >= need;
    }

    private boolean hasEmptyColumn() {
        for (Column column : game.columns) {
            if (column.size() == 0) {
                return true;
            }
        }
        return false;
    }

    private boolean add(List out, Move move) {
        if (move != null) {
            out.add(move);
        }
        return move != null;
    }

    /**
     * The waste top onto a column.
     */
    protected boolean canMoveToColumn(List out) {
        Card top = wasteTop();
        return top != null && add(out, toColumn(top));
    }

    /**
     * The waste top, or a column top, to the foundation; all column tops that can go at once when
     * all is set.
     */
    protected boolean canMoveToBase(List out, boolean all) {
        Card top = wasteTop();
        if (top != null && game.canGoToFoundation(top)) {
            return add(out, toBase(top));
        }
        for (Column column : game.columns) {
            top = column.top();
            if (top != null && game.canGoToFoundation(top)) {
                out.add(toBase(top));
                if (!all) {
                    break;
                }
            }
        }
        return !out.isEmpty();
    }

    /**
     * The waste top, or a column top that no other card still needs, to the foundation.
     */
    protected boolean canServeToBase(List out) {
        Card top = wasteTop();
        if (top != null && game.canGoToFoundation(top)) {
            return add(out, toBase(top));
        }
        for (Column column : game.columns) {
            top = column.top();
            if (top != null && game.canGoToFoundation(top) && isSafeForBase(top)) {
                return add(out, toBase(top));
            }
        }
        return false;
    }

    /**
     * Turns the hidden card of the column with the most of them in one move: its single visible
     * card goes to the foundation, or its whole run to another column.
     */
    protected boolean canFreeInOneMove(List out) {
        Move best = null;
        int hidden = 0;
        for (Column column : game.columns) {
            if (column.getFrontCount() > hidden && column.getBackCount() > 0) {
                Card bottom = column.getBackBottom();
                Move move = column.getBackCount() == 1 && game.canGoToFoundation(bottom)
                        ? toBase(bottom) : toColumn(bottom);
                if (move != null) {
                    best = move;
                    hidden = column.getFrontCount();
                }
            }
        }
        return add(out, best);
    }

    protected boolean canReleaseCardInOneMove(List out) {
        return canFreeInOneMove(out);
    }

    protected boolean canFreeInTwo(List out) {
        return canFree(out, 2);
    }

    protected boolean canFreeInThree(List out) {
        return canFree(out, 3);
    }

    /**
     * Turns a hidden card in n moves: n - 1 cards from the waste, a column top or the foundation
     * fill the gap under another column's top, or the foundation up to the single visible card,
     * and the last move frees the hidden card.
     */
    private boolean canFree(List out, int n) {
        for (Column target : game.columns) {
            if (target.getFrontCount() == 0 || target.getBackCount() == 0) {
                continue;
            }
            List plans = new ArrayList();
            for (Column source : game.columns) {
                if (source != target) {
                    plans.add(SequenceMove.tryCreate(source, target, false));
                }
            }
            plans.add(SingleCardMove.tryCreate(game.foundations, target, false));
            for (Object plan : plans) {
                if (plan != null && fillPlan(out, (MovePlan) plan, target, n - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean fillPlan(List out, MovePlan plan, Column target, int max) {
        boolean toBase = plan.getCode() == -22;
        Card last = toBase ? target.top() : target.getBackBottom();
        List used = new ArrayList();
        int fromWaste = 0;
        while (!plan.matches(last) && used.size() < max) {
            Card next = game.waste.peekFromTop(fromWaste);
            if (next == null || !plan.matches(next)) {
                next = null;
                for (int i = 0; i < 11 && next == null; i++) {
                    Card card = i < 4 ? (toBase ? null : game.foundations.peek(i))
                            : plan.isNotSource(game.columns[i - 4]) ? game.columns[i - 4].top() : null;
                    next = card != null && !used.contains(card) && plan.matches(card) ? card : null;
                }
            }
            if (next == null) {
                break;
            }
            fromWaste += next.zone == -21 ? 1 : 0;
            Move move = new Move(plan.getScore(next), next.zone, plan.getCode(), 1, next.suit);
            move.check = next.zone >= 0 && game.columns[next.zone].matchesBackCount(1);
            out.add(move);
            used.add(next);
            plan.applyTo(next);
        }
        if (!plan.matches(last)) {
            out.subList(out.size() - used.size(), out.size()).clear();
            return false;
        }
        Move free = toBase ? toBase(last)
                : new Move(500, target.position, plan.getCode(), target.getBackCount(), last.suit);
        free.check = true;
        return add(out, free);
    }

    /**
     * An Ace to the foundation, or a King from the waste to an empty column.
     */
    protected boolean canStartBaseOrColumn(List out) {
        Card top = wasteTop();
        if (top != null && (top.rank == 12 || top.rank == 11 && hasEmptyColumn())) {
            return add(out, top.rank == 12 ? toBase(top) : toColumn(top));
        }
        for (Column column : game.columns) {
            top = column.top();
            if (top != null && top.rank == 12) {
                return add(out, toBase(top));
            }
        }
        return false;
    }

    /**
     * With no empty column and a King waiting on the waste or over hidden cards, a column with no
     * hidden card joins its run to another column.
     */
    protected boolean canCompleteChain(List out) {
        if (hasEmptyColumn()) {
            return false;
        }
        Card top = wasteTop();
        boolean kingWaits = top != null && top.rank == 11;
        for (Column column : game.columns) {
            kingWaits |= column.getFrontCount() > 0 && column.startsWithKing();
        }
        for (Column column : game.columns) {
            if (kingWaits && column.getFrontCount() == 0 && column.getBackCount() > 0 && !column.startsWithKing()
                    && add(out, toColumn(column.getBackBottom()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws from the stock.
     */
    protected boolean suggestDeal(List out) {
        if (game.stock.isEmpty()) {
            return false;
        }
        out.add(new Move(400, -23, -21, Math.min(game.getState().variant, game.stock.size()), -1));
        return true;
    }

    /**
     * Draws from the stock, or recycles the waste once the stock is empty.
     */
    protected boolean suggestAutoDeal(List out) {
        if (game.stock.isEmpty() && game.waste.size() > 0) {
            out.add(new Move(450, game.waste.size()));
            return true;
        }
        return suggestDeal(out);
    }

    /**
     * Recycles the waste when the next pass through the stock shows a card that can be played.
     */
    protected boolean doesReshuffleHelp(List out) {
        int size = game.waste.size();
        if (!game.stock.isEmpty() || size == 0) {
            return false;
        }
        int draw = game.getState().variant;
        for (int i = draw - 1; i < size + draw - 1; i += draw) {
            Card card = (Card) game.waste.get(Math.min(i, size - 1));
            if (game.canGoToFoundation(card) || !game.findTargets(card, -21, false).isEmpty()) {
                out.add(new Move(450, size));
                return true;
            }
        }
        return false;
    }

    /**
     * A visible card that the foundation takes goes there once the cards on it move to another
     * column; lenient also takes columns with no hidden card.
     */
    protected boolean canFree4Base(List out, boolean lenient) {
        for (Column column : game.columns) {
            if (column.getFrontCount() == 0 && !lenient) {
                continue;
            }
            for (int i = 1; i < column.getBackCount(); i++) {
                Card card = column.getCardAt(column.size() - 1 - i);
                Card above = column.getCardAt(column.size() - i);
                List targets = game.findTargets(above, column.position, false);
                if (game.canGoToFoundation(card) && !targets.isEmpty()) {
                    out.add(new Move(500, column.position, ((Column) targets.get(0)).position, i, above.suit));
                    Move move = new Move(100, column.position, -22, 1, card.suit);
                    move.check = column.getFrontCount() > 0 && column.getBackCount() - i == 1;
                    out.add(move);
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean canFree4BaseAllTurned(List out, boolean lenient) {
        return canFree4Base(out, lenient);
    }
}
