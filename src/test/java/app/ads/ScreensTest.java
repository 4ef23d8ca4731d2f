/*
 * Two checks on ad and settings code, each against a MainSession fixed to one day. The consent
 * check attaches a recording AdNetwork to an AdsController after consent was already set, and then
 * changes consent again. The theme check inflates main.xml and wires a SettingsController with a
 * BubbleController and a GameOptionsPanel around the same root. It then clicks a locked theme host
 * and confirms through the bubble's primary button.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.board.BubblePresenter;
import app.board.GameOptionsPanel;
import app.display.ScreenMetrics;
import app.init.LayoutIds;
import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.NavigatorImpl;
import app.session.AppSettings;
import app.session.MainSession;
import app.storage.PreferencesStorage;
import app.util.CalendarDate;
import app.util.Callback;
import app.util.ScreenInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final CalendarDate DAY = new CalendarDate(2024, 5, 6);
    private final MainSession session = new MainSession("US", DAY, DAY);

    @Test
    public void consentReachesTheAdNetworkSetBeforeOrAfterIt() {
        List<Boolean> consents = new ArrayList<>();
        AdsController ads = new AdsController(session, null);
        // Consent is set while no network is attached; the expected list below shows this false is
        // handed to the network when setAdNetwork runs.
        ads.setConsent(false);
        ads.setAdNetwork(new AdNetwork() {
            public boolean showRewarded(Callback onRewarded, Callback onComplete) { return false; }
            public void loadRewarded(int max, Callback callback) {}
            public boolean showInterstitial(Callback callback, boolean restartOnComplete) { return false; }
            public void loadInterstitial(int max) {}
            public void setConsent(boolean consent) { consents.add(consent); }
        });
        // With a network attached, the change is forwarded directly, so the recorded order is
        // false, then true.
        ads.setConsent(true);
        assertEquals(List.of(false, true), consents);
        assertTrue(ads.isReady());
    }

    @Test
    public void aLockedThemeIsUnlockedWithStars() {
        PreferencesStorage storage = new PreferencesStorage(RuntimeEnvironment.getApplication(), null);
        // The storage becomes the broadcaster before exportTo, so the session is filled from
        // storage before any controller reads its settings.
        session.setBroadcaster(storage);
        session.exportTo(storage);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(LayoutIds.main);
        ViewGroup root = activity.findViewById(ViewIds.mainPane);
        // Screen info must be set before SolitaireLayout reads it through
        // ScreenMetrics.getScreenInfo() below.
        ScreenMetrics.setScreenInfo(new ScreenInfo(720, 1280, 160, 160));
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(activity);
        NavigatorImpl navigator = new NavigatorImpl(activity, "MAIN_SCREEN/SETTINGS");
        BubblePresenter bubbles = new BubblePresenter(root, fa);
        BubbleController bubbleController = new BubbleController(root, null, null, session, fa, navigator,
                new AdsController(session, root), bubbles, null);
        // The controller's reference is not kept; it is reached only through clicks on views under
        // root.
        new SettingsController(session, root,
                new SolitaireLayout(ScreenMetrics.getScreenInfo(), root, session.getSettings()), fa, navigator,
                new GameOptionsPanel(session, root, navigator), bubbleController);
        AppSettings choices = session.getSettings();

        // Theme 5 is locked: with enough stars a bubble offers it, and yes spends the stars.
        session.getProgress().adjustStars(100);
        // The balance is read after the adjustment, so the expected balance is this value minus
        // the shop's third cost.
        int stars = session.getProgress().getStars();
        root.findViewWithTag("host_5").performClick();
        // Runs the work the click posted to the main looper before the bubble is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bubbles.isShowing());
        // Confirming the offer both selects theme 5 and charges getShopCostThird() stars.
        root.findViewById(ViewIds.bubblePrimaryButton).performClick();
        assertEquals(5, choices.getThemeIndex());
        assertEquals(stars - session.defaultsConfig.getShopCostThird(), session.getProgress().getStars());
    }
}
