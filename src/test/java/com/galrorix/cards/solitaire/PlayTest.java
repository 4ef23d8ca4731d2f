package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.GameController;
import app.init.ViewIds;
import app.layout.BoardLayout;
import com.galrorix.cards.solitaire.ui.views.CardView;
import com.galrorix.cards.solitaire.ui.views.MenuButton;
import gameprovider.DeckProvider;
import gameprovider.ServiceLocator;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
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
import solitaire.WeekCalendar;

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

    /** Runs the main looper one task (one frame) at a time until the condition holds; false if it never does. */
    private static boolean runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        return condition.getAsBoolean();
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
        // The buttons on PLAY stand below the longest column play makes: 6 face-down cards, then K to A.
        ViewGroup bar = activity.findViewById(ViewIds.BOTTOM_RADIAL_MENU);
        int shown = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (!(bar.getChildAt(i) instanceof MenuButton) || !bar.getChildAt(i).isShown()) continue;
            int[] p = new int[2];
            bar.getChildAt(i).getLocationOnScreen(p);
            assertTrue(p[1] >= 293 + 6 * 28 + 12 * 45 + 140);
            shown++;
        }
        assertEquals(6, shown);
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

    @Test
    public void aTapOnTheStockDrawsOneOrThreeAndOneOnTheEmptyStockRecyclesTheWaste() throws Exception {
        SolitaireGame game = play();
        Card first = game.stock.peek();
        tap(view(first));
        idle(1000);
        assertEquals(List.of(first), game.waste);
        assertEquals(23, game.stock.size());
        assertAt(view(first), 510, 120);
        assertFalse(view(first).isFaceDown());

        // Draw 3, chosen with the menu's arrow, in the next game.
        home();
        activity.findViewById(ViewIds.rightArrow).performClick();
        idle(1000);
        game = play();
        Card[] three = {game.stock.peekAt(0), game.stock.peekAt(1), game.stock.peekAt(2)};
        tap(view(three[0]));
        idle(1000);
        assertEquals(List.of(three), game.waste);
        assertEquals(21, game.stock.size());
        assertAt(view(three[2]), 510, 120);
        assertAt(view(three[1]), 475, 120);
        assertAt(view(three[0]), 440, 120);
        assertFalse(view(three[2]).isFaceDown());
        while (!game.stock.isEmpty()) {
            tap(view(game.stock.peek()));
            idle(1000);
        }
        assertEquals(24, game.waste.size());
        tap(activity.findViewById(ViewIds.resetView));
        idle(1000);
        assertEquals(0, game.waste.size());
        assertEquals(24, game.stock.size());
        CardView top = view(game.stock.peek());
        assertAt(top, 610, 120);
        assertTrue(top.isFaceDown() && top.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTappedCardWithAMoveIsPlayedAnimatedAndOneWithoutShakes() throws Exception {
        SolitaireGame game = play();
        CardView seven = view(game.columns[0].top());
        tap(seven);
        assertTrue(runUntil(() -> seven.getScaleX() < 1));
        idle(1000);
        assertEquals(1, seven.getScaleX(), 0);
        assertAt(seven, 10, 293);
        assertEquals(0, game.getMoveCount());

        // The shake left the board free: J:0 goes onto Q:3, the model once the card is there.
        TextView score = activity.findViewById(ViewIds.timerRow).findViewById(ViewIds.scoreText);
        assertTrue(score.isShown());
        assertEquals("s: 0", score.getText().toString());
        Card jack = game.columns[5].top();
        tap(view(jack));
        assertTrue(runUntil(() -> view(jack).getTranslationX() > 510));
        assertTrue(view(jack).getTranslationX() < 610);
        assertEquals(jack, game.columns[5].top());
        idle(1000);
        assertEquals(jack, game.columns[6].top());
        assertAt(view(jack), 610, 506);
        assertFalse(view(game.columns[5].top()).isFaceDown());
        // Turning a card over scores, and PLAY shows it.
        assertTrue(game.getState().score > 0);
        assertEquals("s: " + game.getState().score, score.getText().toString());
        assertTrue(score.isShown());

        // A:0, the twelfth card drawn, goes from the waste to its foundation.
        for (int i = 0; i < 12; i++) {
            tap(view(game.stock.peek()));
            idle(500);
        }
        Card ace = game.waste.peekTop();
        assertEquals("A:0", ace.toString());
        tap(view(ace));
        idle(1000);
        assertEquals(1, game.foundations.sizeOf(0));
        assertAt(view(ace), 10, 120);
    }

    @Test
    public void aDraggedRunMovesOntoALegalColumnAndGoesBackFromAnIllegalOne() throws Exception {
        SolitaireGame game = play();
        Card ten = game.columns[4].top(), jack = game.columns[5].top(), queen = game.columns[6].top();
        drag(view(ten), view(jack));
        assertEquals(ten, game.columns[5].top());
        // J:0 with X:3 on it, onto Q:3.
        drag(view(jack), view(queen));
        assertEquals(9, game.columns[6].cardCount());
        assertEquals(ten, game.columns[6].top());
        assertAt(view(jack), 610, 506);
        assertAt(view(ten), 610, 551);
        assertFalse(view(game.columns[5].top()).isFaceDown());
        // Q:3 down to X:3 onto 7:2 is refused: the three cards go back.
        drag(view(queen), view(game.columns[0].top()));
        assertEquals(9, game.columns[6].cardCount());
        assertEquals(1, game.columns[0].cardCount());
        assertAt(view(queen), 610, 461);
        assertAt(view(jack), 610, 506);
        assertAt(view(ten), 610, 551);
    }

    @Test
    public void hintShowsAMoveWithoutPlayingItAndUndoPutsTheLastMoveBack() throws Exception {
        SolitaireGame game = play();
        Card jack = game.columns[5].top();
        activity.findViewById(ViewIds.resumeButton).performClick();
        assertTrue(runUntil(() -> view(jack).getTranslationX() > 600));
        idle(2000);
        assertAt(view(jack), 510, 433);
        assertEquals(jack, game.columns[5].top());
        assertEquals(0, game.getMoveCount());

        tap(view(jack));
        idle(1000);
        assertEquals(jack, game.columns[6].top());
        activity.findViewById(ViewIds.undoButton).performClick();
        idle(1000);
        assertEquals(jack, game.columns[5].top());
        assertEquals(7, game.columns[6].cardCount());
        assertAt(view(jack), 510, 433);
        assertTrue(view(game.columns[5].getCardAt(4)).isFaceDown());
    }

    /**
     * A deck the test deals through the app's deck provider: A..7 in the columns, 8..K in the stock.
     * Tapping the column tops, column 6 six times down to column 1 once, sends A..6 of suit 3 and
     * A..5 of the others to the foundations and leaves one face-up card in each column: a won end.
     */
    private static final String WON_END = "1716262707063715252314053624221304352A1203341A02330A323A"
            + "08182838091929390X1X2X3X0J1J2J3J0Q1Q2Q3Q0K1K2K3K";

    @Test
    public void finishPlaysAWonEndToTheWinAndTheScoreScreen() throws Exception {
        // A daily game on the one day of the week not yet filled: its win earns the weekly bonus.
        WeekCalendar week = AppStart.session(activity).getProgress().getWeeklyProgress();
        for (int i = 0; i < 7; i++) if (week.days[i].day != week.current.day) week.filled[i] = 1;
        ServiceLocator.getInstance().register(DeckProvider.class, () -> (DeckProvider) (session, reason, listener) -> {
            GameState daily = new GameState(WON_END, 3, true, GameState.PHASE_STOCK, GameState.DEFAULT_LEVEL);
            daily.timer = week.current;
            listener.onDone(daily, true, null);
        });
        SolitaireGame game = play();
        View finish = activity.findViewById(ViewIds.promoText);
        for (int c = 6; c > 0; c--) {
            for (int i = 0; i < c; i++) {
                assertEquals(0, finish.getAlpha(), 0);
                tap(view(game.columns[c].top()));
                idle(500);
            }
        }
        assertEquals(21, foundationCards(game));
        assertTrue(game.isWon());
        assertTrue(finish.isShown() && finish.getAlpha() == 1);
        finish.performClick();
        // The score screen goes home by itself once its trophy has played: run frame by frame.
        assertTrue(runUntil(() -> "MAIN_SCREEN/SCORE".equals(activity.navigator.getCurrent()) && !activity.navigator.isInTransit()));
        assertEquals(52, foundationCards(game));
        assertTrue(activity.findViewById(res.Ids.scorePanel).isShown());
        // The result row fades in with the score and the time.
        TextView points = activity.findViewById(ViewIds.scoreValueText);
        assertTrue(runUntil(() -> ((View) points.getParent()).getAlpha() == 1));
        assertEquals(String.valueOf(game.getState().score), points.getText().toString());
        assertTrue(points.isShown() && points.getWidth() > 0);
        assertEquals("Weekly bonus", ((TextView) activity.findViewById(ViewIds.statusLabel)).getText().toString());
    }
}
