/*
 * Walks a new player through a scripted deal by choosing a tip for each move it is told about.
 * Each move type has its own step counter: a call picks the text matching that counter and then
 * advances it, so most tips show once per run until a type 1 move zeroes every counter. While the
 * tutorial is active and not finished, each call other than a type 2 move pins the board to the
 * first move of a FullPlayer solver built in attachBoard, which must run before a type 1 move
 * arrives. Main text is shown at once through the GameEngine, and optional follow-up text is
 * posted after a delay.
 */
package app.ads;

import android.content.res.Resources;
import android.util.Log;
import android.view.ViewGroup;

import app.init.ResourceIdsBlockTwo;

import gameprovider.GameEngine;

import java.util.List;

import solitaire.FullPlayer;
import solitaire.Move;
import solitaire.SolitaireGame;

public class TutorialController {

    private GameEngine controller;
    private SolitaireGame board;
    private FullPlayer moveSource;
    private ViewGroup container;
    private Resources resources;

    // current message UI slot
    private int messageSlot;

    // sentence state
    private int step100 = 0;
    /**
     * Each counter advances on every move of its type whether or not a tip was shown, so a move
     * with an unexpected amount still uses up its step.
     */
    private int raiseStep = 0;
    private int startStep = 0;
    private int dealStep = 0;
    private int tierStep = 0;
    private int promptStep = 0;
    private int pairStep = 0;
    private int finishStep = 0;
    private int noticeStep = 0;
    private int hintStep = 0;
    private int endStep = 0;

    // tutorial state
    private int active = 0;
    /**
     * Set when the raise sequence reaches step 10. It stops the forced-move pinning and makes
     * showAdvanceTip clear hints instead of playing a move.
     */
    public boolean finished = false;
    private long lastShownMs = 0;

    /**
     * Default delay before follow-up text, and the second argument of the dismiss listener's
     * bubble. Named steps override the delay with 2000, 3000 or 3800.
     */
    private int delayMs = 150000;
    private int longDelayMs = 50000;
    /**
     * Slot passed to every showNow; messageSlot is reset to it at the start of each call.
     */
    private int noSlot = -1;

    public TutorialController(ViewGroup container, GameEngine controller) {
        this.container = container;
        this.resources = container.getResources();
        this.controller = controller;
    }

    private String getString(int resId) {
        // Returns an empty string instead of failing when resources are missing.
        return resources != null ? resources.getString(resId) : "";
    }

    private String getFormatted(int resId, String arg1) {
        return resources != null ? resources.getString(resId).replace("$X1", arg1) : "";
    }

    private String getFormattedPair(int resId, String arg1, String arg2) {
        return resources != null ? resources.getString(resId).replace("$X1", arg1).replace("$X2", arg2) : "";
    }

    /**
     * The returned listener ignores id and result and always requests bubble 13 with the given
     * message, passing delay as the third argument.
     */
    private GameEngine.ResultListener createDismissListener(final String message, final int delay) {
        return new GameEngine.ResultListener() {
            @Override
            public void onComplete(int id, boolean result, String reference) {
                controller.requestBubble(13, delayMs, delay, message, false, null);
            }
        };
    }

    /**
     * Chooses at most one main text and one follow-up for the move. showHintButton true skips the
     * counters entirely and shows the final hint with code 64.
     */
    public void showTutorialMessage(Move move, boolean showHintButton) {

        int latency = delayMs;
        messageSlot = noSlot;
        int code = -1;
        GameEngine.ResultListener listener = null;
        String mainText = null;
        String secondaryText = null;

        // Type 2 moves return before anything else, including the forced-move pinning.
        if (move.type == 2) {
            return;
        }

        // keep the board on the next solver move while the tutorial runs
        if (active > 0 && !finished) {
            // moveSource comes from attachBoard, so it must be set once active is 1.
            List<Move> moves = moveSource.getMoves();
            if (moves != null && moves.size() > 0) {
                board.setForcedMove(moves.get(0));
            }
        }

        if (!showHintButton) {
            // A type 1 move restarts the tutorial. Every counter is zeroed and finished cleared,
            // which allows it to be replayed from the beginning.
            if (move.type == 1) {
                step100 = 0;
                raiseStep = 0;
                startStep = 0;
                dealStep = 0;
                tierStep = 0;
                promptStep = 0;
                pairStep = 0;
                finishStep = 0;
                noticeStep = 0;
                hintStep = 0;
                endStep = 0;
                // Setting active here makes pinning apply from the next call; the restart move
                // itself shows no text.
                active = 1;
                finished = false;
                List<Move> autoMoves = moveSource.getMoves();
                if (autoMoves != null && autoMoves.size() > 0) {
                    board.setForcedMove(autoMoves.get(0));
                    Log.d("tutorial", "deck start tutorial, first move: " + autoMoves.get(0));
                }
            }
            else if (move.type == 100) {
                // Example: the third type 100 move (step100 2) shows the header, the move text
                // with 3 of clubs, and the footer. After step 6, further type 100 moves show
                // nothing.
                if (step100 == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialIntro);
                }
                else if (step100 == 1) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialSecondTip);
                }
                else if (step100 == 2) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialMoveHeader) + "\n" + getFormatted(ResourceIdsBlockTwo.tutorialMoveCardTo, "3\u2663") + "\n" + getString(ResourceIdsBlockTwo.tutorialMoveFooter) + "\n";
                }
                else if (step100 == 3) {
                    mainText = getFormatted(ResourceIdsBlockTwo.tutorialMoveCardTo, "4\u2663");
                }
                else if (step100 == 4) {
                    mainText = getFormatted(ResourceIdsBlockTwo.tutorialMoveCardTo, "5\u2663");
                }
                else if (step100 == 5) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialStepDone) + "\n " + getString(ResourceIdsBlockTwo.tutorialStepDoneDetail);
                    secondaryText = getString(ResourceIdsBlockTwo.tutorialContinue);
                    latency = 2000;
                }
                else if (step100 == 6) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "5\u2660", "6\u2666");
                }
                step100++;
            }
            else if(move.type == 500) {
                // Steps 0 to 4 and 9 need amount 1, steps 5 to 7 more than one, and step 10 any
                // positive amount. Example: at raiseStep 5 a move with amount 1 shows nothing but
                // still moves raiseStep to 6.
                if (move.amount == 1 && raiseStep == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialMoveHeader) + "\n" + getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "6\u2666", "7\u2660") + "\n" + getString(ResourceIdsBlockTwo.tutorialMoveFooter) + "\n";
                }
                else if (move.amount == 1 && raiseStep == 1) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "3\u2660", "4\u2665");
                }
                else if (move.amount == 1 && raiseStep == 2) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "2\u2665", "3\u2660");
                }
                else if (move.amount == 1 && raiseStep == 3) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialStepDone) + "\n " + getString(ResourceIdsBlockTwo.tutorialStepDoneDetail);
                    secondaryText = getFormatted(ResourceIdsBlockTwo.tutorialMoveCardTo, "2\u2666");
                    latency = 2000;
                }
                else if (move.amount == 1 && raiseStep == 4) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialRaiseTip);
                    secondaryText = getString(ResourceIdsBlockTwo.tutorialRaiseDetail) + "\n" + getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "8\u2665", "9\u2663") + "\n";
                    latency = 2000;
                }
                else if (move.amount > 1 && raiseStep == 5) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "9\u2663", "10\u2665");
                }
                else if (move.amount > 1 && raiseStep == 6) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "4\u2665", "5\u2660");
                }
                else if (move.amount > 1 && raiseStep == 7) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialStepDone) + "\n " + getString(ResourceIdsBlockTwo.tutorialStepDoneDetail);
                    secondaryText = getString(ResourceIdsBlockTwo.tutorialRaiseFollowUp);
                    latency = 2000;
                }
                else if (move.amount == 1 && pairStep == 1 && raiseStep == 8) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "J\u2660", "Q\u2665");
                }
                else if (move.amount == 1 && raiseStep == 9) {
                    mainText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "10\u2665", "J\u2660");
                }
                else if (move.amount >= 1 && raiseStep == 10) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialLastStep);
                    secondaryText = getString(ResourceIdsBlockTwo.tutorialLastStepDetail);
                    finished = true;
                    // Ending the script clears the forced move, and finished stops further
                    // pinning.
                    board.setForcedMove(null);
                    latency = 3000;
                }
                raiseStep++;
            }
            else if(move.type == 450) {
                if (finishStep == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialFinishTip) + "\n";
                    secondaryText = getString(ResourceIdsBlockTwo.tutorialFinishDetail) + "\n";
                    latency = 3800;
                }
                finishStep++;
            }
            else if(move.type == 400) {
                if (dealStep == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialDealHeader) + "\n" + getString(ResourceIdsBlockTwo.tutorialDealTip) + "\n" + getString(ResourceIdsBlockTwo.tutorialDealFooter) + "\n";
                } else if (dealStep == 1) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialDealTip);
                } else if(dealStep == 2) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialStepDone);
                    secondaryText = getFormatted(ResourceIdsBlockTwo.tutorialDealCard, "K\u2660");
                    // The follow-up is posted after 2000 ms and also attached to the dismiss
                    // listener, which requests it again as bubble 13 once the main bubble
                    // completes.
                    listener = createDismissListener(secondaryText, 500);
                    latency = 2000;
                } else if (hintStep == 0 && dealStep > 10 && board != null && !board.stock.isEmpty()) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialStockTip) + "\n";
                    hintStep++;
                }
                dealStep++;
            }
            else if(move.type == 300) {
                if (tierStep == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialTierTip);
                }
                tierStep++;
            }
            else if(move.type == 200) {
                // The pending tip shows only if the first type 200 move is pending; otherwise
                // promptStep still advances and the next type 200 move gets the prompt tip.
                // Raising pairStep unlocks raise step 8.
                if (promptStep == 0 && move.pending) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialPendingTip);
                    secondaryText = getFormattedPair(ResourceIdsBlockTwo.tutorialMoveCardOnto, "Q\u2665", "K\u2660");
                    latency = 3800;
                    pairStep++;
                }
                else if (promptStep == 1)  {
                    mainText = getString(ResourceIdsBlockTwo.tutorialPromptTip) + "\n";
                }
                else if(finishStep == 1)  {
                    mainText = getString(ResourceIdsBlockTwo.tutorialRaiseTip);
                }
                promptStep++;
            }
            else if (move.type == 900) {
                if (noticeStep == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialNoticeTip);
                }
                noticeStep++;
            }
            // if stock is empty
            else if (board != null && board.isStockEmpty()) {
                if (endStep == 0) {
                    mainText = getString(ResourceIdsBlockTwo.tutorialStockEmpty);
                }
                endStep++;
            }
        } else {
            mainText = getString(ResourceIdsBlockTwo.tutorialFinalHint) + "\n";
            code = 64;
        }
        if (mainText != null) {
            // Example: a tip with follow-up text gets id 0xA9, a single tip gets 13, and the
            // hint-button case gets 64. The follow-up itself is always shown as 13 after latency
            // ms.
            int messageId = code > 0 ? code : (secondaryText == null ? 13 : 0xA9);
            controller.showNow(messageId, Integer.MAX_VALUE, messageSlot, mainText, false, listener, true);
            lastShownMs = System.currentTimeMillis();
            if (secondaryText != null) {
                final String followUp = secondaryText;
                container.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        controller.showNow(13, Integer.MAX_VALUE, messageSlot, followUp, false, null, true);
                    }
                }, latency);
            }
        }
    }

    /**
     * When finished, clears hints; otherwise plays one solver move automatically while the solver
     * still has moves. Needs attachBoard to have run when not finished.
     */
    public void showAdvanceTip(GameController screen) {
        if (finished) {
            screen.clearHints();
        }
        else {
            List<Move> solution = moveSource.getMoves();
            if (solution != null && solution.size() > 0) {
                screen.playAuto(1);
            }
        }
    }

    /**
     * Binds the board and builds the solver used for pinning and advance tips; a second call
     * replaces both.
     */
    public void attachBoard(SolitaireGame solitaireGame) {
        board = solitaireGame;
        moveSource = new FullPlayer(board, 2);
    }
}
