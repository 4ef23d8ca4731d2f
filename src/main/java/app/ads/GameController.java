/*
 * Drives one solitaire game on an Android board: it takes taps and drags from a TouchDispatcher,
 * plus hint, auto-play and undo requests, and turns them into Move objects played as BoardLayout
 * animations. Each entry point first takes the layout lock with lockLayout, stores the id in
 * sessionId, and passes down a callback that releases the lock when the animation reports. For
 * moves that change the board, move listeners hear onMovePending before the animation. They hear
 * onMoveCommitted only after the animation passes and board.applyMove succeeds, and that commit
 * also resets the idle counter. start must run before input counts, because canInteract needs a
 * board, a state and active, and active turns true only after the replayed moves finish; closeGame
 * drops the board and keeps its state in endedState.
 */
package app.ads;

import android.util.Log;
import android.view.View;

import app.layout.BoardLayout;
import app.layout.BooleanCallback;
import app.layout.CardStack;
import app.session.MainSession;
import app.touch.TouchDispatcher;

import com.galrorix.cards.solitaire.ui.views.CardView;

import gameprovider.GameEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solitaire.FullPlayer;
import solitaire.GameState;
import solitaire.Move;
import solitaire.SolitaireGame;

public class GameController implements TouchDispatcher.TouchListener {
    /**
     * Raw result of the latest lockLayout call; values of 0 or below mean the lock was refused,
     * and sessionId then keeps its previous id.
     */
    private long requestId;
    /**
     * Id of the lock currently held; every layout call and every releaseLock uses it, so it must
     * be set before a move starts.
     */
    private long sessionId;
    /**
     * Watch-timer ticks since the last commit, kept between 0 and 8; see startWatchTimer.
     */
    private int idleTicks = 0;
    /**
     * Stack taken by onDragStart and moved by onDrag; cleared when the drag ends or is cancelled.
     */
    private CardStack dragStack;
    /**
     * active turns true only at the end of replayMoves and gates canInteract; autoPlaying is
     * copied into each planned move's forced flag.
     */
    private boolean active, autoPlaying;

    private GameState state;
    /**
     * Public; closeGame points it at the last state, the same object, with its finished, turns and
     * action updated.
     */
    public GameState endedState;
    private SolitaireGame board;
    private Timer watchTimer;
    private FullPlayer moveFinder;
    private TouchDispatcher touchDispatcher;
    private BoardLayout boardLayout;
    private GameEngine notifier;
    private MainSession preferences;
    /**
     * Move whose animation is running in drawCards, recycleWaste or applyMove; their callbacks
     * apply whatever it holds when the animation reports.
     */
    private Move pendingMove;

    /**
     * Raw lists of board, move and state listeners; board listeners are attached to a board only
     * when start creates it.
     */
    private List boardListeners, moveListeners, stateListeners;

    /**
     * Exceptions from each listener are swallowed, so one listener cannot stop the others or the
     * state-change notice that follows.
     */
    private void notifyMoveCommitted(Move move) {
        for (MoveListener l : (List<MoveListener>) moveListeners) {
            try {
                l.onMoveCommitted(move);
            } catch (Exception ignored) {
            }
        }
        notifyStateChanged(true);
    }

    /**
     * Unlike the commit path, an exception thrown by a listener here reaches the caller.
     */
    private void notifyMovePending(Move move) {
        for (MoveListener l : (List<MoveListener>) moveListeners) {
            l.onMovePending(move);
        }
    }

    /**
     * Draws min(variant, stock size) cards unless tryAutoMove takes the turn first; with variant 3
     * and 2 cards left, amount is 2. The callback gets the animation result even when
     * board.applyMove then refuses the move, and gets false for an empty stock or a move
     * matchesForced rejects.
     */
    private void drawCards(BooleanCallback callback) {
        if (board.peekTopStock() == null) {
            if (callback != null) callback.onResult(false);
            return;
        }
        // When an auto move starts, the callback is handed to it and no draw happens.
        if (tryAutoMove(callback)) return;
        int amount = state.variant > board.stock.size()
                ? board.stock.size() : state.variant;
        final Move move = new Move(400, -23, -21, amount, -1);
        pendingMove = move;
        // matchesForced is checked before listeners hear anything, so a rejected move sends no
        // pending notice.
        if (board.matchesForced(move)) {
            notifyMovePending(pendingMove);
            boardLayout.moveTopCards(sessionId, new BooleanCallback() {
                @Override
                public void onResult(boolean passed) {
                    if (passed && board.applyMove(pendingMove)) {
                        notifyMoveCommitted(pendingMove);
                    }
                    if (callback != null) {
                        callback.onResult(passed);
                    }
                }
            }, amount);
        } else if (callback != null) callback.onResult(false);
    }

    /**
     * Only animates revealing stock cards for a hint; nothing here changes the board or notifies
     * move listeners.
     */
    private void drawStock(BooleanCallback callback) {
        if (board.peekTopStock() == null) {
            if (callback != null) callback.onResult(false);
            return;
        }
        int n = state.variant > board.stock.size() ?
                board.stock.size() : state.variant;
        boardLayout.revealStockCards(sessionId, n, callback);
    }

    /**
     * Builds the dragged selection from the move's source slot, amount and card index, then
     * animates it with playMove; board.applyMove is not called here.
     */
    private void moveToPile(Move move, BooleanCallback callback) {
        CardStack dragging = boardLayout.pickDragSelection(
                move.fromSlot, move.amount, move.cardIndex);
        if (dragging != null) {
            boardLayout.playMove(sessionId, move, dragging, callback);
        } else if (callback != null) callback.onResult(false);
    }

    /**
     * Proceeds only when the stock is empty and the waste holds cards; otherwise it reports false
     * so the caller releases its lock.
     */
    private void moveDeckToWaste(BooleanCallback callback) {
        if (!board.stock.isEmpty()
                || board.waste.size() <= 0) {
            if (callback != null) callback.onResult(false);
            return;
        }
        boardLayout.flashReset(sessionId, callback);
    }

    /**
     * stack may be null, as from playMoveAt; the callback receives the animation result whether or
     * not the board accepted the move.
     */
    private void applyMove(final Move move, final CardStack stack,
                           final BooleanCallback callback) {
        pendingMove = move;
        notifyMovePending(pendingMove);
        boardLayout.playMoveFromSource(sessionId, move, stack, new BooleanCallback() {
            @Override
            public void onResult(boolean passed) {
                if (passed && board.applyMove(pendingMove)) {
                    notifyMoveCommitted(pendingMove);
                }
                if (callback != null) callback.onResult(passed);
            }
        });
    }

    /**
     * Replays the moves one after another, each after the previous animation succeeds. Past the
     * end, including an empty list, it sets active and releases the lock. A failed animation ends
     * the chain there the same way, with the board at the moves played so far.
     */
    private void replayMoves(long sess, final List moves, final int index) {
        if (index < 0 || index >= moves.size()) {
            active = true;
            makeReleaseCallback(true).onResult(true);
            return;
        }
        boardLayout.playMoveFromSource(sess, (Move) moves.get(index),
                null, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    // The board result is ignored and no listener is notified, so replaying the
                    // dealt moves sends no commit events and leaves idleTicks alone.
                    board.applyMove((Move) moves.get(index));
                    replayMoves(sess, moves, index + 1);
                } else replayMoves(sess, moves, -1);
            }
        });
    }

    /**
     * Same guard as moveDeckToWaste, but this path builds a type 450 move carrying the waste size,
     * applies it to the board and notifies listeners.
     */
    private void recycleWaste(final BooleanCallback callback) {
        if (!board.stock.isEmpty()
                || board.waste.size() <= 0) {
            if (callback != null) callback.onResult(false);
            return;
        }
        final Move move = new Move(
                450, board.waste.size());
        pendingMove = move;
        if (board.matchesForced(move)) {
            notifyMovePending(pendingMove);
            boardLayout.collapseStock(sessionId, new BooleanCallback() {
                @Override
                public void onResult(boolean passed) {
                    if (passed && board.applyMove(pendingMove)) {
                        notifyMoveCommitted(pendingMove);
                    }
                    if (callback != null) callback.onResult(passed);
                }
            });
        } else if (callback != null) callback.onResult(false);
    }

    /**
     * Plays the inverse of a type 600 move: it needs a card on top of the waste and animates
     * move.amount cards. The undo paths capture the move rather than using pendingMove.
     */
    private void undoBonusMove(final Move move, final BooleanCallback callback) {
        if (board.waste.peekTop() == null) {
            if (callback != null) callback.onResult(false);
            return;
        }
        notifyMovePending(move);
        boardLayout.moveStockCards(sessionId, new BooleanCallback() {
            @Override
            public void onResult(boolean passed) {
                if (passed && board.applyMove(move)) {
                    notifyMoveCommitted(move);
                }
                if (callback != null) callback.onResult(passed);
            }
        }, move.amount);
    }

    private void undoPlainMove(final Move move, final BooleanCallback callback) {
        notifyMovePending(move);
        boardLayout.playMoveFromSource(sessionId, move, null, new BooleanCallback() {
            @Override
            public void onResult(boolean passed) {
                if (passed && board.applyMove(move)) {
                    notifyMoveCommitted(move);
                }
                if (callback != null) callback.onResult(passed);
            }
        });
    }

    /**
     * Inverse of a type 550 move, allowed only while the waste is empty.
     */
    private void undoDeckRecycle(final Move move, final BooleanCallback callback) {
        if (board.waste.size() != 0) {
            if (callback != null) callback.onResult(false);
            return;
        }
        notifyMovePending(move);
        boardLayout.redealWaste(sessionId, new BooleanCallback() {
            @Override
            public void onResult(boolean passed) {
                if (passed && board.applyMove(move)) {
                    notifyMoveCommitted(move);
                }
                if (callback != null) callback.onResult(passed);
            }
        });
    }

    /**
     * Returns true only when it took over the callback: the session allows advancing and showing
     * an ad, the board is idle, and releaseMoves offers a move. Only the first offered move is
     * played, after the board is paused.
     */
    private boolean tryAutoMove(BooleanCallback callback) {
        if (!preferences.canAdvance()
                || !preferences.canShowAd()
                || !board.isIdle()) {
            return false;
        }
        List moves = moveFinder.releaseMoves();
        if (moves.size() > 0) {
            board.pause();
            moveToPile((Move) moves.get(0), callback);
            return true;
        }
        return false;
    }

    /**
     * A null or empty stack gets false at once, so the caller's lock is released. A card with no
     * legal move gets the flip animation instead.
     */
    private void autoMoveCard(CardStack cardStack, BooleanCallback callback) {
        if (cardStack == null
                || cardStack.getFirstCard() == null) {
            if (callback != null) callback.onResult(false);
            return;
        }
        // createMove picks the move for the top card; null means there is none.
        Move move = board.createMove(cardStack.getFirstCard().getCard());
        if (move != null) {
            applyMove(move, cardStack, callback);
        } else cardStack.getFirstCard().animateFlip(callback);
    }

    /**
     * True when the state is in its tableau phase, the stock is empty, and the finder has either
     * no moves or exactly one move of type 450. Every other case, including a null state, returns
     * false.
     */
    public boolean canAutoFinish() {
        GameState state = board.getState();
        if (state != null && state.isTableauPhase()
                && board.stock.peek() == null) {
            List moves = moveFinder.findMoves();
            if (moves == null || moves.isEmpty()) {
                return true;
            }
            if (moves.size() == 1) {
                Move move = (Move) moves.get(0);
                if (move.type == 450) return true;
            }
        }
        return false;
    }

    /**
     * Called for each new board in start, so a listener added with addBoardListener afterwards
     * reaches the next board, not the current one.
     */
    private void registerBoardListeners(SolitaireGame board) {
        for (SolitaireGame.GameListener l : (List<SolitaireGame.GameListener>) boardListeners) {
            board.addListener(l);
        }
    }

    /**
     * TimerTask fires on the timer thread every second after a one-second delay and posts its work
     * to the UI thread. With action 1,
     * idleTicks climbs 0 to 7 on the first seven ticks. The eighth tick sends
     * notifyStateChanged(false) once, then moves to 8 so it stays quiet until a commit resets it.
     */
    private void startWatchTimer() {
        // The null check keeps one timer at a time; stopWatchTimer nulls the field so a later call
        // builds a new one, since a cancelled Timer cannot schedule again.
        if (watchTimer == null) {
            watchTimer = new Timer("watch-watcher");
            watchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The tick's board work runs on the UI thread, where the moves run.
                    boardLayout.container.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state != null
                                    && board != null
                                    && state.hasAction(1)) {
                                // Runs on every tick while action 1 is set, also after idleTicks
                                // has reached 8.
                                board.reset();
                                if (idleTicks <= 6) idleTicks++;
                                else if (idleTicks == 7) {
                                    notifyStateChanged(false);
                                    idleTicks++;
                                }
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    /**
     * Cancelling stops future ticks, but a tick already posted to the UI thread still runs.
     */
    private void stopWatchTimer() {
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer.purge();
            watchTimer = null;
        }
    }

    /**
     * A true flag, sent after each commit, resets idleTicks at once on the caller's thread;
     * listeners run later on the UI thread, each with its exceptions swallowed.
     */
    private void notifyStateChanged(final boolean flag) {
        if (flag) idleTicks = 0;
        boardLayout.container.post(new Runnable() {
            @Override
            public void run() {
                for (StateListener l : (List<StateListener>) stateListeners) {
                    try {
                        l.onStateChanged(flag);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Continues auto-play with the remaining count whatever the result, so a failed move does not
     * end the chain; playMoves decides when to stop.
     */
    private BooleanCallback makeAutoContinue(final int count) {
        return new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                playMoves(count, false);
            }
        };
    }

    /**
     * With flag false the callback does nothing. It releases the sessionId held when it runs, not
     * the one held when it was made.
     */
    private BooleanCallback makeReleaseCallback(final boolean flag) {
        return new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (flag) {
                    boardLayout.releaseLock(sessionId);
                }
            }
        };
    }

    /**
     * Starts with no board and active false, so canInteract stays false until start and its replay
     * finish.
     */
    public GameController(BoardLayout boardLayout,
                          MainSession prefs, GameEngine notifier) {
        this.boardLayout = boardLayout;
        active = false;
        this.notifier = notifier;
        preferences = prefs;
        boardListeners = new ArrayList();
        moveListeners = new ArrayList();
        stateListeners = new ArrayList();
    }

    /**
     * False without a board or state, before the replay has finished, or once state.undone is set,
     * as endGame does outside the tableau phase.
     */
    public boolean canInteract() {
        return (board == null || !active
                || state == null || state.undone) ? false : true;
    }

    public interface StateListener {
        void onStateChanged(boolean stableState);
    }

    public interface MoveListener {
        void onMovePending(Move m);

        void onMoveCommitted(Move m);
    }

    public SolitaireGame getBoard() {
        // Returns null before start and after closeGame.
        return board != null ? board : null;
    }

    /**
     * Inverts the board's last move and plays it under the lock. Type 600 goes to undoBonusMove,
     * type 550 to undoDeckRecycle, and anything else to undoPlainMove. Returns true whenever an
     * inverse move existed, even if the lock was refused and nothing played.
     */
    public boolean undo() {
        Move m = null;
        try {
            if (canInteract()) {
                m = board.lastMove();
                m = Move.invert(m);
                if (m != null) {
                    requestId = boardLayout.lockLayout("undo()");
                    if (requestId > 0L) {
                        sessionId = requestId;
                        if (m.type == 600) undoBonusMove(
                                m, makeReleaseCallback(true));
                        else if (m.type == 550) undoDeckRecycle(
                                m, makeReleaseCallback(true));
                        else undoPlainMove(m,
                                    makeReleaseCallback(true));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception releases the held session, so the layout is not left locked.
            Log.d("SOL", "releasing lock on catch undo() //// " + e.getMessage());
            if (boardLayout != null)
                boardLayout.releaseLock(sessionId);
        }
        return m != null;
    }

    /**
     * Count Integer.MAX_VALUE means play until no moves remain, with fast animations and
     * autoPlaying set; a refused lock does nothing.
     */
    public void playAuto(int count) {
        requestId = boardLayout.lockLayout("playAuto()");
        if (requestId > 0L) {
            sessionId = requestId;
            if (count == Integer.MAX_VALUE)
                boardLayout.useFastDuration();
            playMoves(count, false);
            if (count == Integer.MAX_VALUE) autoPlaying = true;
        }
    }

    /**
     * In alt-text mode with a dirty state it auto-plays instead: with extra 3 and turns 1 it plays
     * 3 moves, and once turns reach extra it plays 1. Otherwise it animates each move the finder
     * returns as a hint, or shows a bubble and releases the lock when there are none.
     */
    public void playHint() {
        try {
            if (canInteract()) {
                if (state.useAltText && state.dirty) {
                    if (state.turns < state.extra) {
                        playAuto(Math.max(1, state.extra));
                    } else playAuto(1);
                } else {
                    requestId = boardLayout.lockLayout("playHint()");
                    if (requestId > 0L) {
                        sessionId = requestId;
                        List moves = moveFinder.findMoves();
                        if (moves != null && moves.size() > 0) {
                            // paused is set on the state before the hint animations start.
                            state.paused = Boolean.valueOf(true);
                            // Every hinted move is dispatched at once, and the lock is released
                            // when the last of them reports.
                            final int[] running = {moves.size()};
                            final BooleanCallback releaseLock = makeReleaseCallback(true);
                            BooleanCallback release = new BooleanCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    if (--running[0] == 0) releaseLock.onResult(result);
                                }
                            };
                            for (Object m : moves) {
                                Move move = (Move) m;
                                if (move.type == 400) {
                                    // Hint moves only animate: type 400 reveals stock cards and
                                    // type 450 flashes the reset, and neither changes the board
                                    // here.
                                    drawStock(release);
                                } else if (move.type == 450) {
                                    moveDeckToWaste(release);
                                } else {
                                    moveToPile(move, release);
                                }
                            }
                        } else {
                            notifier.requestBubble(8, 2000, 500, null);
                            boardLayout.releaseLock(sessionId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("SOL", "releasing lock on catch playHint() //// " + e.getMessage());
            if (boardLayout != null)
                boardLayout.releaseLock(sessionId);
        }
    }

    /**
     * Plays the found moves one after another, and after the last continues with the count left.
     * Count 5 with 2 moves continues with 3. Count 1 with 3 moves continues with -2, which releases
     * the lock.
     */
    public void playMoves(int count, boolean interrupted) {
        List moves = moveFinder.findMoves();
        // Both calls in this class pass false, so this branch needs a caller that passes true.
        if (interrupted && board.isWon()) {
            boardLayout.releaseLock(sessionId);
        } else if (count <= 0 || board.isOver()
                || moves == null || moves.size() <= 0) {
            // A spent count, a finished game or no moves ends auto-play by releasing the lock.
            boardLayout.releaseLock(sessionId);
        } else {
            playMoveAt(moves, 0, count - moves.size());
        }
    }

    /**
     * A move starts once the one before has reported, as pendingMove holds one move at a time and
     * a planned move may need the one before it.
     */
    private void playMoveAt(final List moves, final int index, final int countLeft) {
        Move m = (Move) moves.get(index);
        m.forced = autoPlaying;
        // The last move's follow-up continues playMoves with countLeft; each earlier one starts
        // the next move in the list.
        BooleanCallback followUp = index + 1 == moves.size() ? makeAutoContinue(countLeft)
                : new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        playMoveAt(moves, index + 1, countLeft);
                    }
                };
        // Type 400 goes through drawCards, which may hand the turn to tryAutoMove; 450 goes
        // through recycleWaste; anything else goes through applyMove with no dragged stack.
        if (m.type == 400) drawCards(followUp);
        else if (m.type == 450) recycleWaste(followUp);
        else applyMove(m, null, followUp);
    }

    /**
     * Returns the new board, or null when the lock is refused or setup throws. The lock taken here
     * is released by replayMoves once the dealt moves finish, which also sets active.
     */
    public SolitaireGame start(GameState state) {
        try {
            requestId = boardLayout.lockLayout("start()");
            if (requestId > 0L) {
                sessionId = requestId;
                this.state = state;
                active = false;
                autoPlaying = false;
                board = new SolitaireGame();
                registerBoardListeners(board);
                // A new dispatcher is made on each start; closeGame removes this controller from
                // the latest one.
                touchDispatcher = new TouchDispatcher(boardLayout.container, BoardLayout.TOUCH_CONFIG);
                touchDispatcher.listeners.add(this);
                // startGame returns the moves to replay on top of the dealt layout, which
                // applyGameState shows before the replay starts.
                List moveList = board.startGame(state, false);
                boardLayout.applyGameState(sessionId, board);
                replayMoves(sessionId, moveList, 0);
                moveFinder = new FullPlayer(board, 2);
                startWatchTimer();
                return board;
            }
        } catch (Exception e) {
            Log.d("SOL", "releasing lock on catch start() //// " + e.getMessage());
            if (boardLayout != null)
                boardLayout.releaseLock(sessionId);
        }
        return null;
    }

    /**
     * With the lock held, it stops the timer and records the finished flag, the move count and
     * action 2 in the state before dropping the board. A refused lock leaves everything in place.
     */
    public void closeGame() {
        if (boardLayout != null) {
            requestId = boardLayout.lockLayout("end()");
            if (requestId > 0L) {
                sessionId = requestId;
                if (touchDispatcher != null)
                    touchDispatcher.listeners.remove(this);
                if (board != null) {
                    stopWatchTimer();
                    endedState = state;
                    endedState.finished = board.restarted;
                    endedState.turns = board.moveCount;
                    endedState.setAction(2);
                    board = null;
                }
                active = false;
                boardLayout.releaseLock(sessionId);
            }
        }
    }

    /**
     * Outside the tableau phase it sets undone first, which keeps canInteract false from then on.
     */
    public void endGame() {
        if (canInteract()) {
            if (state != null && (!state.isTableauPhase()))
                state.undone = Boolean.valueOf(true);
            board.endGame();
        }
    }

    /**
     * Runs without the lock and acts on whichever of state and board is present.
     */
    public void disposeGame() {
        if (state != null) state.markComplete();
        if (board != null) board.notifyGameWon();
    }

    /**
     * Drops the move the tutorial pinned on the board, so every move is allowed again.
     */
    public void clearHints() {
        if (board != null) board.setForcedMove(null);
    }

    public void pauseWatch() {
        if (state != null && board != null) {
            stopWatchTimer();
        }
    }

    /**
     * Restarts ticks only under the same action 1 condition the tick itself checks.
     */
    public void resumeWatch() {
        if (state != null && board != null
                && state.hasAction(1)) {
            startWatchTimer();
        }
    }

    /**
     * The lock taken here is held through the whole drag and released by onDragEnd or
     * onDragCancel; an empty or face-down stack releases it at once.
     */
    @Override
    public void onDragStart(float x, float y) {
        if (canInteract()) {
            Object v = boardLayout.hitTest(x, y);
            if (v == null || !(v instanceof CardStack)) return;
            requestId = boardLayout.lockLayout("onStartDrag()");
            if (requestId > 0L) {
                sessionId = requestId;
                dragStack = (CardStack) v;
                if (dragStack.getFirstCard() == null
                        || dragStack.getFirstCard().isFaceDown()) {
                    dragStack = null;
                    boardLayout.releaseLock(sessionId);
                    return;
                }
                dragStack.saveOffsets(x, y);
            }
        }
    }

    @Override
    public void onDrag(float x, float y) {
        if (dragStack != null
                && dragStack.getFirstCard() != null) {
            dragStack.offsetCards(x, y);
        }
    }

    /**
     * Builds a move from the card's zone to the column under the point. A drop on the source
     * column, off every column, or rejected by acceptsCard animates the stack back. Both outcomes
     * release the lock through their callback.
     */
    @Override
    public void onDragEnd(float x, float y) {
        if (dragStack != null
                && dragStack.getFirstCard() != null) {
            int column = boardLayout.columnAt(sessionId, x, y);
            int slot = dragStack.getFirstCard().getCard().zone;
            Move move = null;
            // -2 means no column under the drop point
            if (column != -2
                    && slot != column) {
                move = Move.create(slot, column,
                        dragStack.size(), dragStack.getFirstCard().getCard().suit);
                // Negative slots are not used as an index into columns, so check stays unset for
                // them.
                if (move != null && slot >= 0) {
                    move.check = board.columns[slot].matchesBackCount(
                            dragStack.size());
                }
            }
            if (move != null && board.acceptsCard(
                    move, dragStack.getFirstCard().getCard())) {
                // pending is set only for a card of rank 11.
                move.pending = (dragStack.getFirstCard().getCard().rank == 11);
                applyMove(move, dragStack, makeReleaseCallback(true));
                dragStack = null;
                return;
            }
            boardLayout.returnDrag(sessionId, dragStack,
                    makeReleaseCallback(true));
            dragStack = null;
        }
    }

    /**
     * The stack is reset without waiting on an animation, so the lock is released right away.
     */
    @Override
    public void onDragCancel(float x, float y) {
        if (dragStack != null) {
            boardLayout.cancelDrag(sessionId, dragStack);
            makeReleaseCallback(true).onResult(true);
        }
        dragStack = null;
    }

    /**
     * A CardStack auto-moves its top card when state.valid. A CardView starts a draw. Another View
     * recycles the waste only when tagged deck_placeholder outside the tableau phase. The checks
     * run in the order CardStack, CardView, View, so the first matching type wins, and each branch
     * that plays nothing releases the lock itself.
     */
    @Override
    public void onTap(float x, float y) {
        try {
            if (canInteract()) {
                Object v = boardLayout.hitTest(x, y);
                if (v != null) {
                    requestId = boardLayout.lockLayout("onTap()");
                    if (requestId > 0L) {
                        sessionId = requestId;
                        if (v instanceof CardStack) {
                            if (state.valid) autoMoveCard((CardStack) v,
                                    makeReleaseCallback(true));
                            else boardLayout.releaseLock(requestId);
                        } else if (v instanceof CardView) {
                            drawCards(makeReleaseCallback(true));
                        } else if (v instanceof View) {
                            if (state.isTableauPhase()) {
                                boardLayout.releaseLock(sessionId);
                            } else if (((View) v).getTag()
                                    .equals("deck_placeholder")) {
                                recycleWaste(makeReleaseCallback(true));
                            } else boardLayout.releaseLock(sessionId);
                        }
                    }
                }
                // Runs for every interactive tap, even a miss or a refused lock, copying the
                // board's move count into state.turns while the game is not over.
                if (board != null && !board.isOver())
                    state.turns = board.getMoveCount();
            }
        } catch (Exception e) {
            Log.d("SOL", "releasing lock on catch onTap() //// " + e.getMessage());
            if (boardLayout != null)
                boardLayout.releaseLock(sessionId);
        }
    }

    /**
     * Duplicates are ignored here, unlike in addMoveListener.
     */
    public void addStateListener(StateListener l) {
        if (!stateListeners.contains(l)) {
            stateListeners.add(l);
        }
    }

    public void addBoardListener(SolitaireGame.GameListener l) {
        if (!boardListeners.contains(l)) {
            boardListeners.add(l);
        }
    }

    /**
     * Inserted at the front with no duplicate check, so the latest listener hears each move first
     * and a listener added twice hears it twice.
     */
    public void addMoveListener(MoveListener l) {
        moveListeners.add(0, l);
    }

    /**
     * True only when a board exists and reports isWon.
     */
    public boolean isPlaying() {
        return board != null && board.isWon();
    }
}
