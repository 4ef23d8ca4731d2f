package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ads.GameController;
import app.init.ViewIds;
import app.layout.BoardLayout;
import com.galrorix.cards.solitaire.ui.views.CardView;
import gameprovider.DeckProvider;
import gameprovider.ServiceLocator;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import pairs.Pair;
import reststore.RestStoreServer;
import solitaire.Card;
import solitaire.GameState;
import solitaire.SolitaireGame;

/**
 * The board jobs in the running app: a game started from the menu's play button, then taps and
 * drags on the root pane. The first game of a fresh install is the tutorial deal (draw 1, right hand):
 * column tops 7:2, 3:1, X:0, 5:0, X:3, J:0, Q:3 (rank:suit, even suits black), stock 8:3 first,
 * A:0 twelfth. The board is 720 px wide: cards 100 x 140, columns at x 10 + 100 i from y 293, stock
 * at 610,120, waste slots from x 510 leftward, foundations from x 10.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class PlayTest {
    private RestStoreServer server;
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private ViewGroup root;
    private BoardLayout board;
    private GameController controller;

    @Before
    public void startApp() throws Exception {
        server = new RestStoreServer();
        AppStart.pointStoreAt(server.baseUrl());
        app = AppStart.start();
        activity = app.get();
        root = activity.findViewById(ViewIds.mainPane);
        board = (BoardLayout) field("boardLayout");
        controller = (GameController) field("gameController");
    }

    @After
    public void stopApp() {
        app.pause();
        server.close();
    }

    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the menu's play button and runs until the deal is laid out and the board takes input. */
    private SolitaireGame play() throws Exception {
        SolitaireGame last = controller.getBoard();
        activity.findViewById(ViewIds.playMenuButton).performClick();
        for (long end = System.currentTimeMillis() + 20000; (controller.getBoard() == last || !controller.canInteract())
                && System.currentTimeMillis() < end; ) {
            idle(100);
            Thread.sleep(10);
        }
        assertEquals("MAIN_SCREEN/PLAY", activity.navigator.getCurrent());
        assertTrue(controller.canInteract());
        return controller.getBoard();
    }

    /** Back to HOME, as the back key does. */
    private void home() {
        activity.onBackPressed();
        idle(2000);
        assertEquals("MAIN_SCREEN/HOME", activity.navigator.getCurrent());
    }

    private CardView view(Card card) {
        return board.cardViews.get(card.toString());
    }

    /** A point on the card as the player sees it, near its upper edge (the part a fanned card shows). */
    private float[] at(View card) {
        int[] p = new int[2], r = new int[2];
        card.getLocationOnScreen(p);
        root.getLocationOnScreen(r);
        return new float[] {p[0] - r[0] + card.getWidth() / 2f, p[1] - r[1] + 12};
    }

    private void touch(int action, float[] p) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the view without running the looper. */
    private void tap(View v) {
        float[] p = at(v);
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    private void drag(View from, View onto) {
        float[] p = at(from), q = at(onto);
        touch(MotionEvent.ACTION_DOWN, p);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, new float[] {p[0] + (q[0] - p[0]) * i / 4, p[1] + (q[1] - p[1]) * i / 4 + 40});
        }
        touch(MotionEvent.ACTION_UP, new float[] {q[0], q[1] + 40});
        idle(1000);
    }

    private static void assertAt(View v, float x, float y) {
        assertEquals(x, v.getTranslationX(), 1);
        assertEquals(y, v.getTranslationY(), 1);
    }

    private static int foundationCards(SolitaireGame game) {
        int n = 0;
        for (int suit = 0; suit < 4; suit++) n += game.foundations.sizeOf(suit);
        return n;
    }

    static void probe(View v, float x, float y, String ind) {
        int[] p = new int[2]; v.getLocationOnScreen(p);
        boolean in = x >= p[0] && x < p[0] + v.getWidth() && y >= p[1] && y < p[1] + v.getHeight();
        if (!in || !v.isShown()) return;
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " clickable " + v.isClickable() + " touchL " + (v.hasOnClickListeners()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) probe(((ViewGroup) v).getChildAt(i), x, y, ind + "  ");
    }

    @Test
    public void aGameLaysOutAllCardsAndTheLeftHandMirrorsTheTopRow() throws Exception {
        SolitaireGame game = play();
        Set<String> bound = new HashSet<>();
        for (CardView v : board.cardViews.values()) bound.add(v.getCard().toString());
        assertEquals(52, bound.size());
        for (int c = 0; c < 7; c++) {
            assertEquals(c + 1, game.columns[c].cardCount());
            for (int i = 0; i <= c; i++) {
                CardView v = view(game.columns[c].getCardAt(i));
                assertEquals(View.VISIBLE, v.getVisibility());
                assertAt(v, 10 + 100 * c, 293 + 28 * i);
                assertEquals("column " + c + " card " + i, i < c, v.isFaceDown());
            }
        }
        assertEquals(24, game.stock.size());
        assertEquals(0, game.waste.size());
        assertEquals(0, foundationCards(game));
        CardView stockTop = view(game.stock.peek());
        assertAt(stockTop, 610, 120);
        assertTrue(stockTop.isFaceDown() && stockTop.getVisibility() == View.VISIBLE);
        tap(stockTop);
        idle(1000);
        assertAt(stockTop, 510, 120);

        // The stored hand setting, applied when the app comes back to the front, then a new game.
        home();
        AppStart.session(activity).getSettings().setEntries(List.of(new Pair("hand_mode", 1)));
        app.pause().resume();
        game = play();
        stockTop = view(game.stock.peek());
        assertAt(stockTop, 10, 120);
        tap(stockTop);
        idle(1000);
        assertAt(stockTop, 110, 120);
        for (int c = 0; c < 7; c++) assertAt(view(game.columns[c].top()), 10 + 100 * c, 293 + 28 * c);
    }
}
