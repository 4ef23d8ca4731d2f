package com.galrorix.cards.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.init.ViewIds;
import app.navigation.Navigator;
import app.session.MainSession;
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

    @Test
    public void coldStartAppliesTheServedConfigAndShowsHomeOneSecondLater() throws Exception {
        // The session picks its slot at random; each slot serves the same config.
        for (int slot = 1; slot <= 4; slot++) server.put("/config/v2/slot" + slot + ".json", "{\"version\":5,\"config_label\":\"served\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainSession session = AppStart.session(activity);
        // Billing answers on the main looper and the config on OkHttp's thread, while the clock stands still.
        for (int i = 0; i < 2000 && !session.isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertTrue(session.isActivatedAndConfirmed());
        assertEquals("served", session.defaultsConfig.getConfigLabel());
        idle(990);
        assertEquals("MAIN_SCREEN/START", activity.navigator.getCurrent());
        idle(20);
        assertEquals("MAIN_SCREEN/HOME", activity.navigator.getCurrent());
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
