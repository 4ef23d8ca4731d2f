package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.ads.GameController;
import app.init.ViewIds;
import app.session.MainSession;
import com.ironsource.mediationsdk.IronSource;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import reststore.RestStoreServer;

/** The app started as the launcher starts it, and a player's taps on it, for the menu tests. */
abstract class RunningApp {
    RestStoreServer server;
    MainActivity activity;
    MainSession session;

    @Before
    public void startServer() throws Exception {
        server = new RestStoreServer();
        AppStart.pointStoreAt(server.baseUrl());
        IronSource.filled = false;
    }

    @After
    public void stopServer() {
        server.close();
    }

    void start() throws Exception {
        activity = AppStart.start().get();
        session = AppStart.session(activity);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, and lets the app's worker and timer threads run, until done holds (at most 10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    View tagged(String tag) {
        return activity.findViewById(ViewIds.mainPane).findViewWithTag(tag);
    }

    void tap(View v) throws InterruptedException {
        v.performClick();
        idle(1000);
        Thread.sleep(50);
        idle(1000);
    }

    /** A finger's touch, down and up, at the middle of what is seen of v, dispatched to the window. */
    void touch(View v) throws InterruptedException {
        Rect seen = new Rect();
        assertTrue(v.getGlobalVisibleRect(seen));
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle(1000);
        Thread.sleep(50);
        idle(1000);
    }

    void tap(int id) throws InterruptedException {
        tap(view(id));
    }

    boolean shows(String screen) {
        return screen.equals(activity.navigator.getCurrent()) && !activity.navigator.isInTransit();
    }

    void open(int buttonId, String screen) throws InterruptedException {
        tap(buttonId);
        waitFor(() -> shows(screen));
    }

    /** The step of the message bubble on screen, or -1 when none shows. */
    int bubble() throws Exception {
        Object bubbles = field(activity, "gameEngine");
        return view(ViewIds.bubbleContainer).getVisibility() == View.VISIBLE ? field(bubbles, "currentStep") : -1;
    }

    void waitForBubble(int step) throws Exception {
        for (int i = 0; i < 200 && bubble() != step; i++) {
            idle(100);
            Thread.sleep(20);
        }
        org.junit.Assert.assertEquals(step, bubble());
    }

    GameController game() throws Exception {
        return field(activity, "gameController");
    }

    /** Touches the play label's words between the mode arrows and waits for the game to be dealt and shown. */
    void play() throws Exception {
        GameController game = game();
        touch(view(ViewIds.leftOptionText));
        waitFor(() -> shows("MAIN_SCREEN/PLAY") && game.getBoard() != null && game.canInteract());
    }
}
