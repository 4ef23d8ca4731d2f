package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.galrorix.cards.solitaire.ui.views.ScaledEditView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.board.BubblePresenter;
import app.board.FeedbackMenu;
import app.board.GameOptionsPanel;
import app.display.ScreenMetrics;
import app.init.LayoutIds;
import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.NavigatorImpl;
import app.routing.ScreenRouter;
import app.session.AppSettings;
import app.session.MainSession;
import app.storage.PreferencesStorage;
import app.util.CalendarDate;
import app.util.Callback;
import app.util.ScreenInfo;
import reststore.RestStoreServer;
import sharing.RemoteStore;
import sharing.UrlConstants;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final CalendarDate DAY = new CalendarDate(2024, 5, 6);
    private final MainSession session = new MainSession("US", DAY, DAY);

    @Test
    public void consentReachesTheAdNetworkSetBeforeOrAfterIt() {
        List<Boolean> consents = new ArrayList<>();
        AdsController ads = new AdsController(session, null);
        ads.setConsent(false);
        ads.setAdNetwork(new AdNetwork() {
            public boolean showRewarded(Callback onRewarded, Callback onComplete) { return false; }
            public void loadRewarded(int max, Callback callback) {}
            public boolean showInterstitial(Callback callback, boolean restartOnComplete) { return false; }
            public void loadInterstitial(int max) {}
            public void setConsent(boolean consent) { consents.add(consent); }
        });
        ads.setConsent(true);
        assertEquals(List.of(false, true), consents);
        assertTrue(ads.isReady());
    }

    @Test
    public void feedbackPutsFilledRowsAndGoesHomeWithoutSendingEmptyOnes() throws Exception {
        try (RestStoreServer server = new RestStoreServer()) {
            Field format = UrlConstants.class.getDeclaredField("feedbackUrlFormat");
            format.setAccessible(true);
            format.set(null, ((String) format.get(null)).replaceFirst("^\\w+://[^/]+", server.baseUrl()));
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            activity.setContentView(LayoutIds.main);
            ViewGroup root = activity.findViewById(ViewIds.mainPane);
            ScreenMetrics.setScreenInfo(new ScreenInfo(720, 1280, 160, 160));
            SolitaireLayout layout = new SolitaireLayout(ScreenMetrics.getScreenInfo(), root, session.getSettings());
            NavigatorImpl navigator = new NavigatorImpl(activity, "MAIN_SCREEN/FEEDBACK");
            new FeedbackScreen(session, root, layout, navigator, new RemoteStore(),
                    new ScreenRouter(activity, root, session.getSettings(), null));
            new FeedbackMenu(root, session).onBeforeNavigation("MAIN_SCREEN/FEEDBACK", new Object[0]);
            View send = root.findViewById(ViewIds.SEND_BUTTON);
            String path = "/feedback/" + DAY + "/" + session.getSettings().getShortKey() + ".json";

            // The list has no rows laid out yet: nothing to read, nothing sent.
            send.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(server.get(path));
            // The HOME callback released the screen's lock.
            long lock = layout.lock("test");
            assertNotEquals(-1, lock);
            layout.unlock(lock);

            ListView list = root.findViewById(ViewIds.feedbackList);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 800);
            ((ScaledEditView) list.getChildAt(2).findViewWithTag("REPLY")).setText("a\nb");
            send.performClick();
            for (int i = 0; i < 500 && server.get(path) == null; i++) Thread.sleep(10);
            assertEquals("{\"f\":\"|0|;|1|;|2|a;;b;|3|;\"}", server.get(path));
        }
    }

    @Test
    public void settingsChoicesChangeTheSettingsAndALockedThemeIsUnlockedWithStars() {
        PreferencesStorage storage = new PreferencesStorage(RuntimeEnvironment.getApplication(), null);
        session.setBroadcaster(storage);
        session.exportTo(storage);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(LayoutIds.main);
        ViewGroup root = activity.findViewById(ViewIds.mainPane);
        ScreenMetrics.setScreenInfo(new ScreenInfo(720, 1280, 160, 160));
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(activity);
        NavigatorImpl navigator = new NavigatorImpl(activity, "MAIN_SCREEN/SETTINGS");
        BubblePresenter bubbles = new BubblePresenter(root, fa);
        BubbleController bubbleController = new BubbleController(root, null, null, session, fa, navigator,
                new AdsController(session, root), bubbles, null);
        SettingsController settings = new SettingsController(session, root,
                new SolitaireLayout(ScreenMetrics.getScreenInfo(), root, session.getSettings()), fa, navigator,
                new GameOptionsPanel(session, root, navigator), bubbleController);
        AppSettings choices = session.getSettings();

        root.findViewWithTag("cf_1").performClick();
        assertEquals(1, choices.getCardSize());
        settings.onItemSelected((Spinner) root.findViewWithTag("game_volume"), null, 7, 7);
        assertEquals(70, choices.getSoundVolume());

        // Theme 5 is locked: with enough stars a bubble offers it, and yes spends the stars.
        session.getProgress().adjustStars(100);
        int stars = session.getProgress().getStars();
        root.findViewWithTag("host_5").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bubbles.isConnected());
        root.findViewById(ViewIds.bubblePrimaryButton).performClick();
        assertEquals(5, choices.getThemeIndex());
        assertEquals(stars - session.defaultsConfig.getShopCostThird(), session.getProgress().getStars());
    }
}
