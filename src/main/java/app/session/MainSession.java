/*
 * Holds the app-wide session: user settings, the star and dollar balances in AchievementData, the
 * interaction state and the shop rotator, and ties them to remote configuration, ad frequency
 * limits and persistence. As the "main_app" preference group it writes its own keys in getEntries
 * and restores them in setEntries, where the stored day track and ad counters are realigned to the
 * current date ts. Changes are announced to GameStateListener observers through numbered events: 1
 * activation, 5 star change, 6 dollar grant, 7 date change, 8 game type, 9 login expiry.
 * setBroadcaster must be called before setLoginExpiry, which saves without a null check. GameState
 * objects are built from the current settings.
 */
package app.session;

import app.init.RemoteConfig;
import app.storage.Broadcastable;
import app.storage.PreferenceGroup;
import app.storage.Storage;
import app.util.CalendarDate;
import pairs.Pair;
import solitaire.DailyReadings;
import solitaire.GameState;
import solitaire.Hint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MainSession implements PreferenceGroup, Broadcastable {

    /**
     * Dollar amount granted by resetLimit and sent as the argument of event 6.
     */
    private static int DEFAULT_AMOUNT = 500;

    private boolean activated;
    private Storage broadcaster;
    private boolean autoLoad;
    private int announcementIndex = 0;
    /**
     * A date string followed by one "*" for each load on a date the track did not contain, as
     * built by adjustTrackString; getOverflow counts the characters past the date.
     */
    private String dayTrack = "";
    private boolean adAvailable = true;
    private volatile boolean ready = false;
    /**
     * "NONE" means no login expiry has been recorded; hasLoginExpiry and shouldAskConsent test
     * against it.
     */
    private String loginExpiry = "NONE";
    private String workerTag = "";
    private String pendingAction = "";
    private boolean exposureConfirmed = false;
    /**
     * -1 marks an unassigned slot, which setEntries then fills with a value from 1 to 4.
     */
    private int configSlot = -1;
    public RemoteConfig defaultsConfig;
    private ItemRotator rotator;
    private AppSettings userSettings;
    private AchievementData economy;
    private InteractionState notifier;
    private List relatedTables;
    public final String cc;
    public final CalendarDate baseline;
    public CalendarDate ts;
    /**
     * Slot 0 holds the date stamp parsed from ts.format(6); slots 1 to 3 are ad counters that
     * isShowAdOnAllPages compares with remote limits.
     */
    private int[] defaultsLimit;
    private int[] impressions;
    private boolean paused;
    private boolean online;
    private boolean syncing;
    private int changeCount;
    private List observers;

    public MainSession(String cc, CalendarDate baseline, CalendarDate ts) {
        this.cc = cc;
        this.baseline = baseline;
        this.ts = ts;
        this.defaultsLimit = new int[]{Integer.parseInt(ts.format(6)), 0, 0, 0};
        // impressions refers to the same array as defaultsLimit, so increments through recordLimit
        // also change defaultsLimit unless a parsed array has replaced it.
        this.impressions = this.defaultsLimit;
        this.online = false;
        this.paused = false;
        this.syncing = false;
        this.changeCount = 0;
        this.observers = new ArrayList();
        this.defaultsConfig = new RemoteConfig();
        // The helpers receive this before the constructor finishes, so relatedTables is still null
        // while they run. rotator must exist before InteractionState is built.
        this.rotator = new ItemRotator(this, this.defaultsConfig);
        this.userSettings = new AppSettings(this, cc);
        this.economy = new AchievementData(this, this);
        this.notifier = new InteractionState(this, this.rotator);
        this.relatedTables = new ArrayList();
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void resetLimit() {
        this.economy.addDollars(DEFAULT_AMOUNT);
        this.dispatchEvent(6, DEFAULT_AMOUNT);
    }

    public void applyConfig(RemoteConfig rule, boolean exposureConfirmed) {
        boolean isCompatible = rule.getConfigLabel().equalsIgnoreCase(this.defaultsConfig.getConfigLabel()) || "default".equals(this.defaultsConfig.getConfigLabel());
        boolean versionCheck = rule.getVersion() > this.defaultsConfig.getVersion();
        // Accepted when the rule overrides by label, or when the labels are compatible and its
        // version is strictly higher; a current "default" config at version 3 takes any label at
        // version 4 but not at version 3.
        if(rule.isOverrideLabel() || isCompatible && versionCheck) {
            this.defaultsConfig = rule;
            // UI options from the new config are applied only while no game has been started, so
            // they are not reapplied once play has begun.
            if(this.economy.getTotalStarted() == 0) {
                this.userSettings.loadUiOptions(this.defaultsConfig);
            }

            this.broadcastTo(this);
        }

        // Stored whether or not the rule was accepted.
        this.exposureConfirmed = exposureConfirmed;
    }

    public int getAnnouncementIndex() {
        return this.announcementIndex;
    }

    public boolean canShowAd() {
        return this.userSettings.isKingsMode() && this.hasNoPending();
    }

    /**
     * Whether a tap may play cards by itself (the tap mode that GameState.valid also follows).
     */
    public boolean canAdvance() {
        return this.userSettings.isTapOff();
    }

    public int getClicksLeft() {
        // Reads counter slot 2, the slot that isShowAdOnAllPages checks against getAdsFreq7.
        return this.impressions[2];
    }

    public AppSettings getSettings() {
        return this.userSettings;
    }

    public boolean checkClick() {
        boolean kingsModeFree = this.userSettings.isKingsModeFree(1);
        boolean lendActive = this.economy.isLendActive();
        boolean adMustShow = this.userSettings.isKingsMode();
        // Combines the same three conditions as canShowAd, in the same way.
        return (lendActive || !kingsModeFree) && adMustShow;
    }

    public int getRegionIndex() {
        return this.ts.daysBetween(this.baseline);
    }

    public int getStage() {
        return this.userSettings.getGameType();
    }

    public String getGameTypeName() {
        // Game types 0 to 5 map to names; any other value gives "DEFAULT".
        switch(this.userSettings.getGameType()) {
            case 0:
                return "EASY";
            case 1:
                return "HARD";
            case 2:
                return "RANDOM";
            case 3:
                return "DAILY";
            case 4:
                return "VEGAS";
            case 5:
                return "TUTORIAL";
            default:
                return "DEFAULT";
        }
    }

    public ItemRotator getRotator() {
        return this.rotator;
    }

    public AchievementData getProgress() {
        return this.economy;
    }

    public InteractionState getNotifier() {
        return this.notifier;
    }

    public void setLoginExpiry(String loginExpiry) {
        this.loginExpiry = loginExpiry;
        // Persists this group at once, then dispatches event 9 with the new value.
        this.broadcaster.saveAll(Arrays.asList(new PreferenceGroup[]{this}));
        this.dispatchEvent(9, this.loginExpiry);
    }

    public boolean hasLoginExpiry() {
        return !this.loginExpiry.equals("NONE");
    }

    public boolean isLoginExpiryBoth() {
        return this.loginExpiry.equals("BOTH");
    }

    public boolean isActivatedAndConfirmed() {
        return this.activated && this.exposureConfirmed;
    }

    public void setExposureConfirmed(boolean exposureConfirmed) {
        this.exposureConfirmed = exposureConfirmed;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady() {
        this.ready = true;
    }

    // EU member states and the uk, or the us, when the remote config asks for consent
    public boolean isConsentRegion() {
        // Membership is a substring test on the comma-joined list, so cc is expected as a
        // lowercase two-letter code; remote flag 0 must also be on.
        return ("at,be,bg,hr,cy,cz,dk,ee,fi,fr,de,gr,hu,ie,it,lv,lt,lu,mt,nl,pl,pt,ro,sk,si,es,se,uk".contains(this.cc)
                || "us".equals(this.cc)) && this.defaultsConfig.isEnableFlag0();
    }

    public boolean shouldAskConsent() {
        // Asked only while no login expiry is recorded and before the first game has been started.
        return this.loginExpiry.equals("NONE") && this.isConsentRegion() && this.economy.getTotalStarted() == 0;
    }

    public boolean isFreshStart() {
        return this.economy.getTotalStarted() == 0 && this.adAvailable && this.getStage() == 0;
    }

    public boolean isAffordable(ItemRotator.Item item) {
        return item.price <= this.economy.getStars();
    }

    public boolean tryConsume(ItemRotator.Item item) {
        if(this.isAffordable(item)) {
            // Unlike tryApplyCost, no star-change event is dispatched here.
            this.economy.adjustStars(-item.price);
            // Items in state 1 also unlock the decor set with the same id.
            if(item.state == 1) {
                this.userSettings.unlockDecorSet(item.id, true);
            }

            return true;
        } else {
            return false;
        }
    }

    private void addStars(Integer amount) {
        this.economy.adjustStars(amount.intValue());
        this.dispatchEvent(5, amount);
    }

    public boolean handleEvent(Hint event) {
        // Remote flag 1 supplies the second argument of each unlock call below.
        boolean applyChanges = this.defaultsConfig.isEnableFlag1();
        switch(event.getKind()) {
            case 2:
                this.userSettings.unlockTheme((Integer)event.getPayload(), applyChanges);
                break;
            case 3:
                this.userSettings.unlockDecorSet((Integer)event.getPayload(), applyChanges);
                break;
            case 4:
                this.userSettings.unlockBack((Integer)event.getPayload(), applyChanges);
                break;
            // Every kind other than 2, 3 and 4, including 1, is treated as a star grant of the
            // payload, which must be an Integer or the cast throws.
            default:
                this.addStars((Integer)event.getPayload());
        }

        // Kind 1 therefore both grants stars above and finishes the weekly progress.
        if(event.getKind() == 1) {
            this.getProgress().getWeeklyProgress().finish();
        }

        return true;
    }

    public boolean isWeeklyCompleted() {
        return this.getProgress().getWeeklyProgress().getDone();
    }

    public void addObserver(GameStateListener receiver) {
        this.observers.add(receiver);
    }

    public boolean applyIndexed(Integer type, Integer id, boolean purchased) {
        // Type codes: 0 theme, 1 card back, 2 card size, 3 table style, 4 decor set, 5 kings mode;
        // any other type changes nothing yet still returns true. These codes differ from
        // handleEvent's kinds, where 3 is the decor set.
        if(type.intValue() == 4) {
            this.userSettings.unlockDecorSet(id, purchased);
        } else if(type.intValue() == 1) {
            this.userSettings.unlockBack(id, purchased);
        } else if(type.intValue() == 0) {
            this.userSettings.unlockTheme(id, purchased);
        } else if(type.intValue() == 2) {
            this.userSettings.unlockCardSize(id, purchased);
        } else if(type.intValue() == 3) {
            this.userSettings.unlockTableStyle(id, purchased);
        } else if(type.intValue() == 5) {
            this.userSettings.unlockKingsMode(id, purchased);
        }

        return true;
    }

    public boolean tryApplyCost(Integer type, Integer id, Integer cost, boolean setsUnused) {
        // With 120 stars and cost 100 the balance becomes 20 and event 5 carries -100; with cost
        // 150 nothing changes and false is returned.
        if(this.economy.getStars() >= cost.intValue()) {
            this.economy.adjustStars(-cost.intValue());
            if(type.intValue() == 4) {
                this.userSettings.unlockDecorSet(id, setsUnused);
            } else if(type.intValue() == 1) {
                this.userSettings.unlockBack(id, setsUnused);
            } else if(type.intValue() == 0) {
                this.userSettings.unlockTheme(id, setsUnused);
            } else if(type.intValue() == 3) {
                this.userSettings.unlockTableStyle(id, setsUnused);
            } else if(type.intValue() == 2) {
                this.userSettings.unlockCardSize(id, setsUnused);
            } else if(type.intValue() == 5) {
                this.userSettings.unlockKingsMode(id, setsUnused);
            }

            // Dispatched even for an unknown type, since the stars are already deducted.
            this.dispatchEvent(5, -cost.intValue());
            return true;
        } else {
            return false;
        }
    }

    public void applySelection(int index) {
        this.userSettings.setGameType(index, true);
        this.dispatchEvent(8, index);
    }

    private void dispatchEvent(int event, Object arg) {
        Iterator iter = this.observers.iterator();

        while(iter.hasNext()) {
            GameStateListener listener = (GameStateListener)iter.next();

            try {
                // Exceptions from an observer are swallowed, so one failing observer does not keep
                // later ones from the event.
                listener.onEvent(event, this, arg);
            } catch (Exception ignore) {
            }
        }

    }

    public boolean hasMinLevel() {
        return this.economy.getDollars() >= 52;
    }

    public boolean reachedLevel(int level) {
        return this.economy.getStars() >= level;
    }

    public String formatAdStats() {
        // Prints counter slots 1, 2 and 3 against getAdsFreq6, 7 and 8, then their sum against
        // getAdsFreq5, followed by both ad decisions and the statsStr flags.
        return String.format(Locale.US, "ads stats: %d/%d %d/%d %d/%d %d/%d, adClickedMaxed=%b show=%b-%s", new Object[]{Integer.valueOf(this.impressions[1]), this.defaultsConfig.getAdsFreq6(), Integer.valueOf(this.impressions[2]), this.defaultsConfig.getAdsFreq7(), Integer.valueOf(this.impressions[3]), this.defaultsConfig.getAdsFreq8(), Integer.valueOf(this.impressions[1] + this.impressions[2] + this.impressions[3]), Integer.valueOf(this.defaultsConfig.getAdsFreq5()), Boolean.valueOf(this.isShowAdOnAllPages()), Boolean.valueOf(this.shouldShowAd()), this.statsStr()});
    }

    public boolean shouldShowAd() {
        boolean val1 = this.isPaused();
        boolean val2 = this.isPaused();
        boolean val3 = this.getSettings().isNoInternet();
        boolean val4 = this.isShowAdOnAllPages();
        // Ads show only when not paused, internet is available and no frequency limit has been
        // reached.
        return !val1 && !val2 && !val3 && val4;
    }

    public String statsStr() {
        boolean val1 = this.isPaused();
        boolean val2 = this.isPaused();
        boolean val3 = this.getSettings().isNoInternet();
        boolean val4 = this.isShowAdOnAllPages();
        // Four T/F letters in the order of shouldShowAd's conditions, where T means that condition
        // allows the ad.
        return (!val1?"T":"F") + (!val2?"T":"F") + (!val3?"T":"F") + (val4?"T":"F");
    }

    public boolean shouldSwitchRegion() {
        boolean result = false;
        // Runs only when both dates are known and ts is neither the baseline day nor the day after
        // it.
        if(this.baseline != null && this.ts != null && !this.baseline.equals(this.ts) && !this.baseline.nextDay().equals(this.ts)) {
            this.changeCount = this.economy.getPlayCount();
            boolean secondFlag = this.notifier.isFlagSecond();
            int settingsChanges = this.userSettings.getChangeCount();
            boolean playedEnough = this.economy.getPlayCount() > 5;
            boolean unchanged = settingsChanges == 0;
            boolean overflowing = this.getOverflow() > 3;
            // Play count 6, no earlier settings changes, the second flag off and overflow 4 give
            // true; the same with overflow 3 gives false.
            result = playedEnough && unchanged && !secondFlag && overflowing;
            if(result) {
                // Recorded in the settings change count, the same count this check requires to be
                // zero.
                this.userSettings.incrementChangeCount();
            }
        }

        return result;
    }

    // number of characters the day track has grown beyond the current date
    public int getOverflow() {
        String track = this.dayTrack;
        // A 10-character date with a 14-character track gives 4; a track no longer than the date
        // gives 0.
        if(track != null && track.length() > this.ts.toString().length()) {
            return this.dayTrack.length() - this.ts.toString().length();
        }

        return 0;
    }

    public void setTs(CalendarDate ts) {
        // Equal dates are ignored, so event 7 fires only on a real change.
        if(!this.ts.equals(ts)) {
            this.ts = ts;
            this.economy.setDate(ts);
            this.dispatchEvent(7, ts);
        }
    }

    public boolean isInstalledFirstDay() {
        // True only while the economy reports no started games.
        return this.economy.getTotalStarted() == 0;
    }

    public boolean isEnabled() {
        return this.adAvailable;
    }

    public void setEnabled(boolean enabled) {
        this.adAvailable = enabled;
    }

    public void refreshItems() {
        // Rebuilds the shop with its placeholder item; unlike ItemRotator.clear, listeners are not
        // told.
        this.rotator.reset();
    }

    public boolean hasNoPending() {
        return !this.userSettings.isKingsModeFree(1) || this.economy.isLendActive();
    }

    public int getConfigSlot() {
        return this.configSlot;
    }

    @Override
    public List getEntries() {
        List result = new ArrayList();
        // These keys must match the ones setEntries reads back.
        result.add(new Pair("announcement_index", new Integer(this.announcementIndex)));
        result.add(new Pair("day_track", this.dayTrack));
        result.add(new Pair("ads_click_track", AppSettings.toCsv(this.impressions)));
        result.add(new Pair("config_slot", new Integer(this.configSlot)));
        result.add(new Pair("remote_config", this.defaultsConfig.toString()));
        result.add(new Pair("work_request_id", this.workerTag));
        result.add(new Pair("notif_last_response", this.pendingAction));
        return result;
    }

    @Override
    public String getName() {
        return "main_app";
    }

    @Override
    public void setEntries(List entries) {
        Iterator s = entries.iterator();

        while(s.hasNext()) {
            Pair curPair = (Pair)s.next();

            // Each pair has its own try, so a bad value or wrong type skips only that key while
            // the rest still load.
            try {
                if(((String)curPair.first).equals("config_slot")) {
                    this.configSlot = ((Integer)curPair.second).intValue();
                } else if(((String)curPair.first).equals("remote_config")) {
                    this.defaultsConfig = RemoteConfig.parse(curPair.second.toString());
                } else if(((String)curPair.first).equals("announcement_index")) {
                    this.announcementIndex = ((Integer)curPair.second).intValue();
                } else if(((String)curPair.first).equals("day_track")) {
                    this.dayTrack = (String)curPair.second;
                    // Realigned against ts right away, so ts must already hold the current date
                    // when entries are loaded.
                    this.dayTrack = adjustTrackString(this.dayTrack, this.ts);
                } else if(((String)curPair.first).equals("ads_click_track")) {
                    this.impressions = clampAdClicks((String)curPair.second, this.ts);
                } else if(((String)curPair.first).equals("work_request_id")) {
                    this.workerTag = (String)curPair.second;
                } else if(((String)curPair.first).equals("notif_last_response")) {
                    this.pendingAction = (String)curPair.second;
                }
            } catch (Exception ignored) {
            }
        }

        if(this.configSlot < 0) {
            // Math.random() * 4 lies in [0, 4), the cast gives 0 to 3 and the remainder by 4 keeps
            // it, so the slot is 1 to 4; 0.7 gives 2.8, then 2, then slot 3.
            this.configSlot = 1 + (int)(Math.random() * 4.0D) % 4;
        }

    }

    @Override
    public void broadcastTo(PreferenceGroup group) {
        // Without a broadcaster this does nothing, so calls made before setBroadcaster save
        // nothing.
        if(this.broadcaster != null) {
            List groups = new ArrayList();
            groups.add(group);
            this.broadcaster.saveAll(groups);
        }

    }

    public void setBroadcaster(Storage storage) {
        this.broadcaster = storage;
    }

    public void addRelatedTable(PreferenceGroup group) {
        this.relatedTables.add(group);
    }

    public void setActive(boolean paused) {
        // The parameter is the paused state; pausing also locks settings and saves this group.
        this.paused = paused;
        if(this.paused) {
            this.userSettings.setLocked(true);
            this.broadcastTo(this);
        }

        // Set on every call, paused or not, so isActivatedAndConfirmed then waits only on exposure
        // confirmation.
        this.activated = true;
        this.dispatchEvent(1, Boolean.valueOf(this.paused));
    }

    // falls back to the initial counters when the stored track is not from the given day
    private int[] clampAdClicks(String adsClick, CalendarDate date) {
        // A stored CSV is used only when it has a comma after the first character and contains the
        // ts.format(6) stamp of the given date; otherwise the counters start from defaultsLimit,
        // so they cover a single day.
        return adsClick != null && adsClick.indexOf(",") > 0 && adsClick.indexOf(date.format(6)) >= 0?AppSettings.parseCsv(adsClick):this.defaultsLimit;
    }

    public void importFrom(Storage integrator) {
        if(integrator != null) {
            List list = new ArrayList();
            list.add(this);
            list.add(this.userSettings);
            list.add(this.economy);
            list.add(this.notifier);
            list.addAll(this.relatedTables);
            // Hands this group, settings, economy, notifier and every related table to saveAll in
            // one batch.
            integrator.saveAll(list);
        }
    }

    public boolean isShowAdOnAllPages() {
        boolean showAllowed = true;

        try {
            // With limits 3, 2, 2 and total 5, counters 1, 1, 1 sum to 3 and pass; counters 2, 1,
            // 2 fail because slot 3 is not below 2.
            if(this.defaultsConfig.getAdsFreq7() > this.impressions[2] && this.defaultsConfig.getAdsFreq8() > this.impressions[3] && this.defaultsConfig.getAdsFreq6() > this.impressions[1]) {
                int combinedLimit = this.defaultsConfig.getAdsFreq5();
                if(combinedLimit > this.impressions[1] + this.impressions[2] + this.impressions[3]) {
                    return showAllowed;
                }
            }

            // An exception inside the checks skips this line, so showAllowed stays true and is
            // returned.
            showAllowed = false;
        } catch (Exception ignored) {
        }

        return showAllowed;
    }

    public void exportTo(Storage sync) {
        if(sync != null) {
            List list = new ArrayList();
            list.add(this);
            list.add(this.userSettings);
            list.add(this.economy);
            list.add(this.notifier);
            list.addAll(this.relatedTables);
            // The same group list as importFrom, passed to loadAll instead.
            sync.loadAll(list);
        }
    }

    public void setAutoLoad(boolean load) {
        this.autoLoad = load;
    }

    private static String adjustTrackString(String src, CalendarDate date) {
        if(src != null && !src.isEmpty()) {
            // A track without today's date gets today's date over its first date-length characters
            // plus one more "*"; a 10-character date with a 12-character track from another day
            // gives 13 characters.
            if(src.indexOf(date.toString()) < 0) {
                src = date.toString() + src.substring(date.toString().length()) + "*";
            } else if(src.length() > 100) {
                src = src.substring(0, 99);
            }
        } else {
            // An empty or missing track starts as the date plus one "*", an overflow of 1.
            src = date.toString() + "*";
        }

        return src;
    }

    public void notifyItems() {
        // Only a notifier flagged dirty is saved, and only once a broadcaster is set.
        if(this.notifier.dirty && this.broadcaster != null) {
            List groups = new ArrayList();
            groups.add(this.notifier);
            this.broadcaster.saveAll(groups);
        }

    }

    public boolean recordLimit(int idx) {
        try {
            // An index outside 0 to 3 or a missing broadcaster is swallowed; an increment made
            // before a failed save is kept.
            this.impressions[idx]++;
            this.broadcaster.saveOne(this);
        } catch (Exception ignore) {
        }

        // Reports whether ads remain allowed after counting this one.
        return this.isShowAdOnAllPages();
    }

    public GameState copyGameState(String text, GameState base) {
        // The fields are passed positionally as mode, shuffled, phase and variant into
        // createGameState's second to fifth parameters.
        GameState state = this.createGameState(text, base.mode, base.shuffled, base.phase, base.variant);
        // On the first day, for a single-deck game outside the tableau phase, the text becomes
        // daily entry 0 without its first character.
        if(this.isInstalledFirstDay() && base.isSingleDeck() && !base.isTableauPhase()) {
            state.setText(DailyReadings.getEntry(0).substring(1));
        }

        state.diff = base.diff;
        return state;
    }

    public GameState createGameState(String text, int mode, boolean shuffled, int phase, int variant) {
        GameState state = new GameState(text, mode, shuffled, phase, variant, this.userSettings.getThemeIndex());
        state.setTag(this.userSettings.getFullKey());
        state.valid = this.userSettings.isTapOff();
        // Test mode copies the deck name, the hint setting and the play-to target from settings
        // into the state.
        if(this.userSettings.isTestOn()) {
            state.useAltText = Boolean.TRUE;
            state.altText = this.userSettings.getDeckName();
            state.dirty = this.userSettings.isExecHintOn();
            state.extra = this.userSettings.getTestPlayTo();
        }

        return state;
    }

    public GameState getGameState(Object arg) {
        // A GameState argument is reset in place and returned, so the caller's object is reused;
        // any other argument, including null, yields a fresh state from settings.
        return arg instanceof GameState?resetGameState((GameState)arg):this.newDefaultGameState();
    }

    private GameState newDefaultGameState() {
        // Shuffled only when winning mode is 0; variant is 3 for any nonzero deal mode and 1
        // otherwise; mode is the game type.
        return this.newGameState(this.userSettings.getWinningMode() == 0, this.userSettings.getScoringMode(), this.userSettings.getDealMode() != 0?3:1, this.userSettings.getGameType());
    }

    private GameState newGameState(boolean shuffled, int phase, int variant, int mode) {
        // Reorders its arguments into createGameState's mode, shuffled, phase, variant order, with
        // no text.
        return this.createGameState(null, mode, shuffled, phase, variant);
    }

    public void setAnnouncementIndex(int idx) {
        this.announcementIndex = idx;
    }

    private GameState resetGameState(GameState arg) {
        arg.reset();
        return arg;
    }

    /**
     * Receives the numbered events from dispatchEvent, with this session and the event's argument.
     */
    public interface GameStateListener {

        void onEvent(int event, MainSession session, Object arg);
    }
}
