/*
 * Checks which DeckProvider the ServiceLocator returns after AppInitializer.initDeckProviders, as
 * the stage, the remote easy chance and stored progress change. pick applies a config with
 * xeasy_settings of -1000 and the given chance, sets the game type to the stage and reads the
 * registered provider's class. Each call therefore reflects all state set so far.
 */
package app.init;

import static org.junit.Assert.assertEquals;

import app.session.MainSession;
import app.util.CalendarDate;

import gameprovider.DailyProvider;
import gameprovider.DeckPrepProvider;
import gameprovider.DeckProvider;
import gameprovider.RegularGameProvider;
import gameprovider.ServiceLocator;
import gameprovider.TutorialProvider;
import gameprovider.VegasGameProvider;
import gameprovider.XEasyGameProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pairs.Pair;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    private final MainSession session = new MainSession("us", new CalendarDate(2024, 3, 1), new CalendarDate(2024, 3, 1));

    private Class<?> pick(int stage, int easyChance) {
        // override_label lets every call's config take effect, even though each one carries no
        // version or label of its own.
        session.applyConfig(RemoteConfig.parse("{\"override_label\":true,\"xeasy_settings\":[-1000," + easyChance + "]}"), true);
        session.getSettings().setGameType(stage, false);
        return ServiceLocator.getInstance().getService(DeckProvider.class).getClass();
    }

    @Test
    public void registeredProviderFollowsStageAndProgress() {
        // A new locator instance is made before registration, so providers from other runs are not
        // looked up.
        ServiceLocator.createInstance();
        AppInitializer.initDeckProviders(session, null);
        assertEquals(TutorialProvider.class, pick(5, 100));
        assertEquals(DailyProvider.class, pick(3, 100));
        assertEquals(VegasGameProvider.class, pick(4, 100));
        // A new player's easy level is low: easy deals at the config's chance, never in RANDOM.
        assertEquals(XEasyGameProvider.class, pick(1, 100));
        assertEquals(RegularGameProvider.class, pick(2, 100));
        // With chance -1 at stage 0 and a new player's level, the regular provider is chosen.
        assertEquals(RegularGameProvider.class, pick(0, -1));
        // A level near the floor takes the single roll.
        session.getProgress().setEntries(List.of(new Pair("easyLevel", -500)));
        assertEquals(XEasyGameProvider.class, pick(0, 100));
        // The test_is_on setting turns stage 0 to DeckPrepProvider, even at chance 100 and with
        // the low level still stored.
        session.getSettings().setEntries(List.of(new Pair("test_is_on", 1)));
        assertEquals(DeckPrepProvider.class, pick(0, 100));
    }
}
