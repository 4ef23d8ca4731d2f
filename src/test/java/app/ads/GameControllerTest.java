package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.layout.BoardLayout;
import app.layout.BoardLayoutTest;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import solitaire.Column;
import solitaire.DailyReadings;
import solitaire.SolitaireGame;

@RunWith(RobolectricTestRunner.class)
public class GameControllerTest {
    private static void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        BoardLayoutTest.root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        BoardLayoutTest.idle();
    }

    private static void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        BoardLayoutTest.idle();
    }

    @Test
    public void tapsAndDragsOnTheRootPlayCardsAndRefusedDropsReturn() {
        GameController controller = BoardLayoutTest.deal();
        BoardLayout board = BoardLayoutTest.board;
        SolitaireGame game = controller.getBoard();
        tap(60, 350);
        tap(160, 330);
        assertEquals(2, game.foundations.sizeOf(1));
        // A face-down card has no move: nothing changes and the board takes the next lock.
        tap(250, 330);
        assertEquals(3, game.columns[2].cardCount());
        long lock = board.lockLayout("test");
        assertTrue(lock > 0);
        board.releaseLock(lock);

        // 2♥ is dragged out of its foundation (suit 1) onto 3♠.
        drag(160, 190, 250, 400);
        assertEquals(1, game.foundations.sizeOf(1));
        assertEquals("2:1", game.columns[2].top().toString());
        // 10♦ onto the empty column 0 is refused and goes back to its place.
        View ten = board.cardViews.get("X:3");
        drag(650, 470, 60, 350);
        assertEquals("X:3", game.columns[6].top().toString());
        assertEquals(610, ten.getTranslationX(), 0.5);
        assertEquals(461, ten.getTranslationY(), 1);
        controller.closeGame();
    }

    @Test
    public void autoPlayPlaysAPlannedMoveAfterTheOneItNeeds() {
        // The tutorial deal: after twelve single moves the player plans two.
        GameController controller = BoardLayoutTest.deal(DailyReadings.getEntry(0).substring(1));
        SolitaireGame game = controller.getBoard();
        controller.playAuto(12);
        BoardLayoutTest.idle();
        assertEquals(12, game.getMoveCount());
        // Waste card onto column 0, then column 3's top onto it: both are played, in that order.
        controller.playAuto(1);
        BoardLayoutTest.idle();
        assertEquals(14, game.getMoveCount());
        assertEquals(List.of(3, 1, 4, 3, 5, 5, 9), Arrays.stream(game.columns).map(Column::cardCount).collect(Collectors.toList()));
        controller.closeGame();
    }
}
