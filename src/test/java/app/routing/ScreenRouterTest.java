/*
 * Checks that ScreenRouter plays sounds on its SoundPool at the settings' volume when screens are
 * shown or opened and on notifier events. The router listens to both the settings and the
 * notifier, as MainActivity sets it up. Robolectric's ShadowSoundPool records each playback with
 * its left and right volume.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galrorix.cards.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import app.session.MainSession;
import app.storage.PreferencesStorage;
import app.util.CalendarDate;

@RunWith(RobolectricTestRunner.class)
public class ScreenRouterTest {

    @Test
    public void playsClipsAtTheSettingsVolumeAndNoneAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        CalendarDate day = new CalendarDate(2024, 3, 1);
        MainSession session = new MainSession("fr", day, day);
        session.setBroadcaster(new PreferencesStorage(activity, null));
        ScreenRouter router = new ScreenRouter(activity, new FrameLayout(activity), session.getSettings(), null);
        // As MainActivity registers it.
        session.getSettings().addListener(router);
        session.getNotifier().addListener(router);
        ShadowSoundPool pool = shadowOf(router.soundPool);

        router.show(router.shopScreen);
        router.open(router.target);
        // At the default settings the shop clip plays at volume 0.75.
        assertEquals(0.75f, pool.getResourcePlaybacks(R.raw.shop).get(0).leftVolume, 0.001f);
        assertTrue(pool.wasResourcePlayed(R.raw.target));
        // Showing the shop and opening the target play only their own clips, not the home clip.
        assertFalse(pool.wasResourcePlayed(R.raw.home));

        session.getSettings().setSoundVolume(40);
        session.getNotifier().notifyListeners(3);
        // A volume of 40 out of 100 plays notifier event 3's click at 0.4.
        assertEquals(0.4f, pool.getResourcePlaybacks(R.raw.click).get(0).rightVolume, 0.001f);

        session.getSettings().setSoundVolume(0);
        // Earlier playbacks are cleared, so the checks below see only what is played at volume 0.
        pool.clearPlayed();
        router.show(router.homeScreen);
        session.getNotifier().notifyListeners(1);
        // At volume 0, neither the screen clip nor the notifier's click is played.
        assertFalse(pool.wasResourcePlayed(R.raw.home));
        assertFalse(pool.wasResourcePlayed(R.raw.click));
    }
}
