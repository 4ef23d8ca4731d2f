/*
 * Tests MainSession with its AppSettings, AchievementData and RemoteConfig over PreferencesStorage
 * on the Robolectric application. restored() builds a session for a fixed day and fills it from
 * storage. A case changes state, calls importFrom(storage), which puts the changed values into
 * storage, then compares them with a second restored session. text flattens a preference group
 * into key=value; pairs, and listen records setting flags as positive numbers and unlock flags as
 * negative ones.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cards.CardStyles;
import app.init.RemoteConfig;
import app.storage.PreferenceGroup;
import app.storage.PreferencesStorage;
import app.storage.Storage;
import app.util.CalendarDate;

import gameprovider.DailyProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pairs.Pair;
import solitaire.DailyReadings;
import solitaire.Diff;
import solitaire.FullPlayer;
import solitaire.GameState;
import solitaire.Hint;
import solitaire.SolitaireGame;

@RunWith(RobolectricTestRunner.class)
public class MainSessionTest {
    private static final CalendarDate DAY = new CalendarDate(2024, 3, 1);
    /**
     * All restored() calls in one case share this storage, which is what lets a second session
     * read what the first one stored.
     */
    private final Storage storage = new PreferencesStorage(RuntimeEnvironment.getApplication(), null);

    // As MainActivity starts: broadcaster set, then everything loaded from storage.
    private MainSession restored() {
        MainSession session = new MainSession("fr", DAY, DAY);
        session.setBroadcaster(storage);
        session.exportTo(storage);
        return session;
    }

    private static String text(PreferenceGroup group) {
        StringBuilder sb = new StringBuilder();
        // Entries appear in getEntries order, so equal strings mean the same keys, values and
        // order.
        for (Object entry : group.getEntries()) {
            sb.append(((Pair) entry).first).append('=').append(((Pair) entry).second).append(';');
        }
        return sb.toString();
    }

    private static List<Integer> listen(AppSettings settings) {
        List<Integer> flags = new ArrayList<>();
        settings.addListener(new AppSettings.SettingsListener() {
            // Negating unlock flags keeps both kinds apart in one list: unlocking theme 4 gives
            // -16, and then setting it gives 16.
            @Override public void onSettingChanged(AppSettings s, int flag, int value) { flags.add(flag); }
            @Override public void onUnlockChanged(AppSettings s, int flag, int value) { flags.add(-flag); }
        });
        return flags;
    }

    @Test
    public void settingsChangesNotifyAndSurviveRestore() {
        MainSession session = restored();
        AppSettings settings = session.getSettings();
        List<Integer> flags = listen(settings);
        settings.setTap(1);
        assertNotNull(settings.setThemeIndex(1));
        assertEquals("theme1", CardStyles.getThemeName());
        settings.setBackIndex(2);
        settings.setCardSize(1);
        settings.setTableStyle(2);
        settings.setDecorSet(2);
        settings.setKingsMode(1);
        settings.setGameType(4, true);
        settings.setSoundVolume(30);
        assertEquals(0, settings.setPlayerName("Alice", new int[4]));
        // One flag per setter in call order, doubling from 4 to 2048; setPlayerName adds none.
        assertEquals(List.of(4, 16, 32, 64, 128, 256, 512, 1024, 2048), flags);
        session.importFrom(storage);
        AppSettings back = restored().getSettings();
        assertEquals(text(settings), text(back));
        assertEquals("Alice", back.getPlayerName());
        assertEquals(1, back.getScoringMode());
    }

    @Test
    public void lockedItemsAreRefusedUntilUnlockedOrPremium() {
        MainSession session = restored();
        AppSettings settings = session.getSettings();
        List<Integer> flags = listen(settings);
        // Locked items are refused: theme 4 gives null and back 8 gives -1.
        assertNull(settings.setThemeIndex(4));
        assertEquals(-1, settings.setBackIndex(8));
        // The same item at cost 1000 is refused and at cost 10 accepted; only the accepted call
        // fires the unlock flag -16.
        assertFalse(session.tryApplyCost(0, 4, 1000, false));
        assertTrue(session.tryApplyCost(0, 4, 10, false));
        assertNotNull(settings.setThemeIndex(4));
        assertEquals(List.of(-16, 16), flags);
        // After setActive(true), back 8 can be set without being unlocked.
        session.setActive(true);
        assertEquals(8, settings.setBackIndex(8));
    }

    @Test
    public void progressIsCountedAndSurvivesRestore() {
        MainSession session = restored();
        AchievementData progress = session.getProgress();
        SolitaireGame game = new SolitaireGame();
        game.addListener(progress);
        game.startGame(session.copyGameState(DailyReadings.getEntry(0).substring(1), session.getGameState(null)), true);
        // Playing with Integer.MAX_VALUE as the limit lets the player make every move it finds.
        new FullPlayer(game, 2).playMoves(Integer.MAX_VALUE);
        assertEquals(1, progress.getEasyStarted());
        assertEquals(1, progress.getFinishedEasy());
        int stars = progress.getStars();
        assertTrue(stars > 44);

        // The week runs Sunday to Saturday around the session's day, a Friday; a daily game fills
        // its day of the weekly challenge.
        assertEquals(new CalendarDate(2024, 2, 25), progress.getWeeklyProgress().days[0]);
        assertEquals(DAY, progress.getWeeklyProgress().days[5]);
        progress.getWeeklyProgress().selectDay(3);
        GameState[] daily = new GameState[1];
        // A one-element array holds the state, because the callback cannot assign a local
        // variable.
        new DailyProvider().provide(session, null, (state, done, error) -> daily[0] = (GameState) state);
        game = new SolitaireGame();
        game.addListener(progress);
        game.startGame(daily[0], true);
        new FullPlayer(game, 2).playMoves(Integer.MAX_VALUE);
        // If the player did not finish, the game is ended so its result is still recorded.
        if (!game.isOver()) {
            game.endGame();
        }
        assertEquals((int) daily[0].score, progress.getWeeklyProgress().filled[3]);
        assertTrue(daily[0].score > 0);

        // The hint event is counted as +5 in the star sum below; the cost of 10 also selects decor
        // set 5, which is checked after the restore.
        session.handleEvent(new Hint(0, 5, 5));
        session.resetLimit();
        assertTrue(session.tryApplyCost(4, 5, 10, true));
        assertEquals(1499, progress.getDollars());
        session.importFrom(storage);
        MainSession back = restored();
        assertEquals(text(progress), text(back.getProgress()));
        assertEquals(5, back.getSettings().getDecorSet());
        // Worked sum: stars after the first game, plus 5 for the hint, minus the cost of 10, plus
        // the stars the daily game earned.
        assertEquals(stars + 5 - 10 + AchievementData.calcStars(daily[0]), back.getProgress().getStars());
    }

    @Test
    public void sessionEventsReachTheListeners() {
        MainSession session = restored();
        List<String> events = new ArrayList<>();
        // This observer throws on every event, yet the one after it still receives them all, so a
        // failing observer does not stop later ones.
        session.addObserver((event, s, arg) -> { throw new IllegalStateException(); });
        session.addObserver((event, s, arg) -> events.add(event + ":" + arg));
        session.setActive(true);
        session.handleEvent(new Hint(0, 5, 5));
        session.resetLimit();
        session.setTs(DAY.nextDay());
        // Setting the same day again adds no event: the expected list holds a single 7 entry.
        session.setTs(DAY.nextDay());
        session.setLoginExpiry("BOTH");
        // One entry per call in order: setActive gives 1, the hint 5, resetLimit 6 with 500, setTs
        // 7 with the day, and setLoginExpiry 9.
        assertEquals(List.of("1:true", "5:5", "6:500", "7:" + DAY.nextDay(), "9:BOTH"), events);
        assertTrue(session.isPaused());
        assertTrue(session.isLoginExpiryBoth());
    }

    @Test
    public void aGameGivenUpNearTheFloorLowersTheLevelByTheLargeStep() {
        MainSession session = restored();
        AchievementData progress = session.getProgress();
        // A win with no extra round or move lifts the level from the floor to 0; then one is given up.
        for (int i = 0; i < 2; i++) {
            SolitaireGame game = new SolitaireGame();
            game.addListener(progress);
            GameState state = session.copyGameState(DailyReadings.getEntry(0).substring(1), session.getGameState(null));
            state.diff = new Diff();
            game.startGame(state, true);
            if (i == 0) {
                new FullPlayer(game, 2).playMoves(Integer.MAX_VALUE);
            } else {
                // Marked as undone before endGame, so this second game counts as given up rather
                // than won.
                state.undone = true;
                game.endGame();
            }
        }
        // 0 after the win, minus the large step of 200.
        assertEquals(-200, progress.getEasyLevel());
    }

    @Test
    public void theDaysSinceInstallCountEveryYearBetween() {
        // 2022-03-01 to 2024-03-01 is 731 days: 365 through 2023-03-01, plus 366 because the
        // following year holds 2024-02-29.
        assertEquals(731, new MainSession("us", new CalendarDate(2022, 3, 1), DAY).getRegionIndex());
    }

    @Test
    public void remoteConfigChangesWhatTheSessionReads() {
        MainSession session = restored();
        // The defaults for this session: no consent region, and ads on all pages.
        assertFalse(session.isConsentRegion());
        assertTrue(session.isShowAdOnAllPages());
        session.applyConfig(RemoteConfig.parse("{\"version\":3,\"config_label\":\"eu\",\"enable_flags\":\"EXXXX\","
                + "\"ads_show_config\":\"1,1,3,3,20,0,2,2,2\",\"xeasy_settings\":[-500,80]}"), true);
        assertTrue(session.isConsentRegion());
        assertFalse(session.isShowAdOnAllPages());
        assertEquals(-500, session.defaultsConfig.getXeasyIndexZero());
        // A new restored session still reads the applied config, so applyConfig stores it through
        // the broadcaster.
        assertTrue(restored().isConsentRegion());

        // A truncated JSON text yields an error message and otherwise default values, as its
        // toString matches a new RemoteConfig.
        RemoteConfig broken = RemoteConfig.parse("{\"version\": 4, \"enable_flags\"");
        assertNotNull(broken.getErrorMessage());
        assertEquals(new RemoteConfig().toString(), broken.toString());
    }

    @Test
    public void olderOrForeignConfigsAreRefusedUnlessPlain() {
        MainSession session = restored();
        session.applyConfig(RemoteConfig.parse("{\"version\":3,\"config_label\":\"eu\"}"), true);
        session.applyConfig(RemoteConfig.parse("{\"version\":2,\"config_label\":\"eu\",\"track_delta\":1}"), true);
        session.applyConfig(RemoteConfig.parse("{\"version\":9,\"config_label\":\"us\",\"track_delta\":2}"), true);
        // Version 3 for "eu" is applied; the older version 2 and version 9 for "us" are both
        // refused, so the delta stays at its default of 7.
        assertEquals(7, session.defaultsConfig.getTrackDelta());
        session.applyConfig(RemoteConfig.parse("{\"version\":1,\"override_label\":true,\"track_delta\":3}"), true);
        // With override_label, even version 1 is applied.
        assertEquals(3, session.defaultsConfig.getTrackDelta());
    }

    @Test
    public void aShortAdsListKeepsTheDefaultsOfLaterConfigs() {
        // A two-item list replaces only the first two default values; the remaining seven defaults
        // are kept.
        assertEquals("5,5,3,3,20,3,2,2,2", RemoteConfig.parse("{\"ads_show_config\":\"5,5\",\"ads_show_split\":\"70\"}").getAdsShowConfig());
        assertEquals("1,1,3,3,20,3,2,2,2", new RemoteConfig().getAdsShowConfig());
        assertEquals("100,0,0", new RemoteConfig().getAdsShowSplit());
    }
}
