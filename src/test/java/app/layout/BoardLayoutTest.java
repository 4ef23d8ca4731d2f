/*
 * Deals a fixed deck through a GameController on an inflated main.xml, then checks BoardLayout's
 * lock, its hit-testing and the return animation of a dragged card. deal keeps the root and board
 * in static fields, which GameControllerTest also drives. idle advances the main looper two
 * seconds so deal and move animations finish before any assertion. Board calls that take a token
 * act only for the lock currently held.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.GameController;
import app.animation.AnimatorChain;
import app.display.ScreenMetrics;
import app.init.LayoutIds;
import app.init.ViewIds;
import app.session.MainSession;
import app.util.CalendarDate;
import app.util.ScreenInfo;
import solitaire.GameState;
import solitaire.SolitaireGame;

/**
 * A board of 720 px: margin 10, cards 100 x 140, top row at y 120, tableau from y 293. The deal
 * leaves the column tops A♥, 2♥, 3♠ (over 4♠ and 9♠), J♥, 10♠, 2♠, 10♦.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardLayoutTest {
    /**
     * Passed unchanged to GameState; the class comment lists the column tops this deal leaves.
     */
    static final String DECK = "1A2Q040506070812090J0Q0K1K03131415161J1718190X1X1Q020A3X"
            + "22232425262728292X2J2K2A32333435363738393J3Q3K3A";

    /**
     * Public and static so touches from GameControllerTest reach the same board; each deal
     * overwrites both.
     */
    public static ViewGroup root;
    public static BoardLayout board;

    public static GameController deal() {
        return deal(DECK);
    }

    /** Inflates main.xml, lays out a right-handed board and deals the deck through a GameController. */
    public static GameController deal(String deck) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setContentView(LayoutIds.main);
        root = activity.findViewById(ViewIds.mainPane);
        // The 720 px width gives the board measures in the class comment and must be set before
        // BoardLayout reads ScreenMetrics.get().
        ScreenMetrics.setScreenInfo(new ScreenInfo(720, 1280, 160, 160));
        board = new BoardLayout(ScreenMetrics.get(), null, root, FirebaseAnalytics.getInstance(activity));
        // true lays the board out right-handed; relayout(false) below switches it to left-handed.
        board.relayout(true);
        CalendarDate now = new CalendarDate(System.currentTimeMillis());
        GameController controller = new GameController(board, new MainSession("US", now, now), null);
        controller.start(new GameState(deck, 0, true, GameState.PHASE_STOCK, 1, 1));
        idle();
        return controller;
    }

    public static void idle() {
        // Two seconds of looper time ends the animations this code starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theLockRefusesOthersAndStaleTokensUntilReleased() {
        // The game is closed at once; only the board's lock is exercised after this.
        deal().closeGame();
        long first = board.lockLayout("first");
        assertTrue(first > 0);
        // A plain lock request is refused with -1 while another lock is held.
        assertEquals(-1, board.lockLayout("second"));
        // The forced lock replaces the held one, so the first token is no longer accepted.
        long forced = board.lockLayoutForce("forced", true);
        List<Boolean> results = new ArrayList<>();
        board.moveTopCards(first, results::add, 1);
        board.returnDrag(first, new CardStack(board.cardViews.get("A:1")), results::add);
        // Both calls made with the replaced token report false to their callbacks instead of
        // acting.
        assertEquals(List.of(false, false), results);
        // With a replaced token columnAt gives -2, the same value it returns below for a point off
        // every drop target.
        assertEquals(-2, board.columnAt(first, 450, 600));
        // Releasing a replaced token returns -1 and leaves the forced lock in place, so the next
        // plain request is still refused.
        assertEquals(-1, board.releaseLock(first));
        assertEquals(-1, board.lockLayout("third"));
        // Releasing the current token returns 0 and frees the board for the next lock.
        assertEquals(0, board.releaseLock(forced));
        assertTrue(board.lockLayout("fourth") > 0);
    }

    @Test
    public void hitsDropTargetsAndFoundationsFollowTheHand() {
        GameController controller = deal();
        SolitaireGame game = controller.getBoard();
        // Right-handed, the stock's top card is hit at x 660; one card's width to the left nothing
        // is hit.
        assertSame(board.cardViews.get(game.stock.peek().toString()), board.hitTest(660, 190));
        assertNull(board.hitTest(560, 190));
        // 4♠ in column 2 is picked with the two cards above it; the column's outer tenth hits nothing.
        CardStack run = (CardStack) board.hitTest(250, 300);
        assertEquals(3, run.size());
        assertEquals("4:0", run.getFirstCard().getCard().toString());
        assertNull(board.hitTest(215, 300));
        long lock = board.lockLayout("test");
        // Over the foundation slot at x 160 columnAt gives -22; over a column it gives that
        // column's index, here 4.
        assertEquals(-22, board.columnAt(lock, 160, 190));
        assertEquals(4, board.columnAt(lock, 450, 600));
        assertEquals(-2, board.columnAt(lock, 560, 190));
        board.releaseLock(lock);

        // Tapping A♥ on column 0 plays it to foundation suit 1, which is then hit at x 160 while
        // the slot at x 60 stays empty.
        controller.onTap(60, 350);
        idle();
        assertEquals(1, game.foundations.sizeOf(1));
        assertEquals("A:1", ((CardStack) board.hitTest(160, 190)).getFirstCard().getCard().toString());
        assertNull(board.hitTest(60, 190));
        // Left-handed, the stock moves left and the foundations right: suit 1 sits at 410..510.
        board.relayout(false);
        assertSame(board.cardViews.get(game.stock.peek().toString()), board.hitTest(60, 190));
        assertEquals("A:1", ((CardStack) board.hitTest(460, 190)).getFirstCard().getCard().toString());
        assertNull(board.hitTest(360, 190));
        controller.closeGame();
    }

    @Test
    public void aDraggedCardGoesBackInATimeThatFollowsItsWay() throws Exception {
        GameController controller = deal();
        // Laid out as on screen, a card is 100 px wide.
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        // Layout gives the card views real widths, which the return duration is computed from.
        root.layout(0, 0, 720, 1280);
        CardStack stack = new CardStack(board.cardViews.get(controller.getBoard().stock.peek().toString()));
        // Picked up and dragged half a card's width from the stock: 100 ms of the 200 a card's width takes.
        stack.saveOffsets(0, 0);
        stack.offsetCards(50, 0);
        // The animators array is private, so it is read by reflection to get the first animator's
        // duration.
        Field animators = AnimatorChain.class.getDeclaredField("animators");
        animators.setAccessible(true);
        assertEquals(100, ((Animator[]) animators.get(stack.buildAnimation(0)))[0].getDuration());
        controller.closeGame();
    }
}
