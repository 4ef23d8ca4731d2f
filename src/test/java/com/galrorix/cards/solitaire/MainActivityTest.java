package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;

import app.init.ViewIds;
import app.navigation.Navigator;
import app.session.MainSession;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import res.Ids;
import reststore.RestStoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Map<String, Integer> SHOWN = Map.of("MAIN_SCREEN/HOME", Ids.homeMenu, "MAIN_SCREEN/PLAY", Ids.gameBoard,
            "MAIN_SCREEN/SETTINGS", Ids.settingsScreen, "MAIN_SCREEN/SHOP", Ids.shopScreen, "MAIN_SCREEN/RESULTS", Ids.resultsScreen,
            "MAIN_SCREEN/FEEDBACK", Ids.feedbackScreen, "MAIN_SCREEN/CHALLENGES", Ids.challengesScreen);
    private RestStoreServer server;

    @Before
    public void pointStoreAtServer() throws Exception {
        server = new RestStoreServer();
        AppStart.pointStoreAt(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static boolean shown(MainActivity activity, String screen) {
        View v = activity.findViewById(SHOWN.get(screen));
        return screen.equals(activity.navigator.getCurrent()) && v.getVisibility() == View.VISIBLE && v.getAlpha() == 1f;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** When the move to HOME that MainActivity.initRestoredApp posts is due on the main looper, or -1 if none is queued. */
    private static long homeMoveDue() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                Method poster = m.getCallback() == null ? null : m.getCallback().getClass().getEnclosingMethod();
                if (poster != null && poster.getName().equals("initRestoredApp")) return m.getWhen();
            }
        }
        return -1;
    }

    @Test
    public void coldStartAppliesTheServedConfigAndShowsHomeOneSecondLater() throws Exception {
        // The session picks its slot at random; each slot serves the same config.
        for (int slot = 1; slot <= 4; slot++) server.put("/config/v2/slot" + slot + ".json", "{\"version\":5,\"config_label\":\"served\"}");
        // The clock before and after the run of the main looper in which the session got ready and posted the move to HOME.
        long before = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainSession session = AppStart.session(activity);
        long after = SystemClock.uptimeMillis();
        // Billing answers on the main looper and the config on OkHttp's thread, which marks the session ready just before
        // it posts the move to HOME: wait for the post itself.
        for (int i = 0; i < 2000 && homeMoveDue() < 0; i++) {
            before = SystemClock.uptimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            after = SystemClock.uptimeMillis();
            Thread.sleep(10);
        }
        assertTrue(session.isActivatedAndConfirmed());
        assertEquals("served", session.defaultsConfig.getConfigLabel());
        // The app's threads post to the main looper and each frame asked for moves the clock: time the wait from the
        // post itself, and while it lasts let frames run as the clock moves rather than move it past the move to HOME.
        long due = homeMoveDue();
        assertTrue(due - 1000 >= before && due - 1000 <= after);
        ShadowChoreographer.setPaused(true);
        idle(due - 10 - SystemClock.uptimeMillis());
        assertEquals("MAIN_SCREEN/START", activity.navigator.getCurrent());
        // The navigator takes HOME on a later pass, once the frame (15 ms) asked for before it has run.
        idle(30);
        assertEquals("MAIN_SCREEN/HOME", activity.navigator.getCurrent());
        ShadowChoreographer.setPaused(false);
        assertTrue(AppStart.runUntilHome(activity));
        assertTrue(shown(activity, "MAIN_SCREEN/HOME"));
    }

    @Test
    public void startReachesHomeWhenTheConfigIsMissingOrTheServerIsDown() throws Exception {
        assertTrue(shown(AppStart.start().get(), "MAIN_SCREEN/HOME"));
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        AppStart.pointStoreAt("http://127.0.0.1:" + port);
        MainActivity activity = AppStart.start().get();
        assertTrue(shown(activity, "MAIN_SCREEN/HOME"));
        assertEquals("default", AppStart.session(activity).defaultsConfig.getConfigLabel());
    }

    @Test
    public void eachScreenOpensFromHomeAndReturns() {
        MainActivity activity = AppStart.start().get();
        Navigator navigator = activity.navigator;
        for (String screen : new String[] {"PLAY", "SETTINGS", "SHOP", "RESULTS", "FEEDBACK", "CHALLENGES"}) {
            // Screen names are literals in the app, and the transitions compare them with ==.
            for (String to : new String[] {("MAIN_SCREEN/" + screen).intern(), "MAIN_SCREEN/HOME"}) {
                boolean[] done = {false};
                // With the arguments the menu passes: the settings tab, the last game (none yet) for PLAY.
                Object[] args = screen.equals("SETTINGS") ? new Object[] {1} : screen.equals("PLAY") ? new Object[] {null} : new Object[0];
                navigator.navigate(to, false, 0, args, () -> done[0] = true);
                idle(2000);
                assertTrue(to, done[0] && !navigator.isInTransit() && shown(activity, to));
            }
            // Back on HOME, no layer of the screen left stays over it.
            assertFalse(screen, activity.findViewById(SHOWN.get("MAIN_SCREEN/" + screen)).isShown());
        }
    }

    @Test
    public void aSettingChangedBeforeStopIsThereAfterStartingAgain() throws Exception {
        ActivityController<MainActivity> first = AppStart.start();
        AppStart.session(first.get()).getSettings().setSoundVolume(30);
        first.pause().stop().destroy();
        assertEquals(30, AppStart.session(AppStart.start().get()).getSettings().getSoundVolume());
    }

    @Test
    public void backClosesTheSettingsOverlayAndReturnsHomeThenLeaves() {
        MainActivity activity = AppStart.start().get();
        activity.navigator.navigate("MAIN_SCREEN/SETTINGS", false, 0, new Object[] {1}, null);
        idle(2000);
        View overlay = activity.findViewById(ViewIds.settingsPanel);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.onBackPressed();
        idle(2000);
        assertFalse(overlay.isShown());
        assertTrue(shown(activity, "MAIN_SCREEN/HOME"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
