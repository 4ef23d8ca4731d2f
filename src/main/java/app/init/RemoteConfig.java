/*
 * Holds app settings read from a JSON document. `parse` starts from a fresh instance with field
 * defaults. It overwrites each field from its JSON key through the `read…OrDefault` helpers and
 * the setters, and it stores a failure message instead of throwing. The ads strings become int
 * arrays, padded from the static defaults when too short, and getters read them by position with
 * fallbacks. `toString` writes most fields back out under the same keys that `parse` reads.
 */
package app.init;

import java.util.Iterator;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.session.AppSettings;
import app.util.IntArrayUtils;

public class RemoteConfig {
    public static String DEFAULT_FIRST_INDEXES = "0,1,0,0,0,0";
    /**
     * The string and the array hold the same nine numbers. `setAdsShowFreq` falls back to the
     * array, while `parse` passes the string when `ads_show_config` is absent.
     */
    public static String DEFAULT_ADS_SHOW_CONFIG = "1,1,3,3,20,3,2,2,2";
    public static int[] DEFAULT_ADS_FREQ = {1, 1, 3, 3, 20, 3, 2, 2, 2};
    public static String DEFAULT_ADS_SPLIT = "100,0,0";
    public static int[] DEFAULT_ADS_SPLIT_VALUES = {100, 0, 0};
    /**
     * Compared against single positions of `enableFlags`, so the default "XXXXX" makes every
     * `isEnableFlag` check false.
     */
    private static char FLAG_VALUE_ENABLED = 'E';
    private long intervalSeconds = 30;
    private String adsTargetAudience = "PG";
    private String configLabel = "default";
    private int version = -1;
    private String enableFlags = "XXXXX";
    /**
     * The field defaults here apply only when `parse` gets empty content or stops before reaching
     * a key. Otherwise `parse` passes its own defaults, e.g. "0,1,0,0,0,0" for `first_indexes` and
     * 5500 for the first shop cost instead of 6600.
     */
    private String firstIndexes = "0,0,0,0,0,0";
    private String dailyQuest = "3.0,0.45,0.0";
    private String communityUrl = "https://www.social.example/GameStudio/";
    private String promoJson = "{\"index\": -1, \"duration\": 5000, \"en\":\"\"}";
    private int[] shopCosts = {6600, 9900, 9900, 4400};
    private int[] xeasySettings = {-1000, 50};
    private boolean overrideLabel = false;
    /**
     * Starts out sharing the static default array. The padding paths in the setters clone it
     * before writing, so the defaults are not altered there.
     */
    private int[] adsShowFreq = DEFAULT_ADS_FREQ;
    private int[] adsShowSplit = DEFAULT_ADS_SPLIT_VALUES;
    private WorkerSchedule scheduleConfig = new WorkerSchedule();
    /**
     * Null means nothing failed. `parse` and both ads setters write it, and a later failure
     * replaces an earlier message.
     */
    private String errorMessage = null;
    private int trackDelta = 7;

    /**
     * The steps run in key order, so when a getter such as `getAsInt` throws on a bad value,
     * fields set before it keep their parsed values and the rest keep field defaults. Null or
     * empty content returns a plain default instance with no error.
     */
    public static RemoteConfig parse(String content) {
        RemoteConfig config = new RemoteConfig();
        if (content != null && content.length() > 0) {
            try {
                // The cast throws when the top-level JSON is an array or a primitive, and that
                // lands in the catch below.
                JsonObject jsonValue = (JsonObject) JsonParser.parseString(content);
                // `version` stays -1 only when content is empty or parsing fails before this step;
                // a missing key gives 0.
                config.setVersion(readIntOrDefault(jsonValue, "version", 0));
                config.setConfigLabel(readStringOrDefault(jsonValue, "config_label", "default"));
                config.setOverrideLabel(readBooleanOrDefault(jsonValue, "override_label", false));
                config.setEnableFlags(readStringOrDefault(jsonValue, "enable_flags", "XXXXX"));
                config.setFirstIndexes(readStringOrDefault(jsonValue, "first_indexes", DEFAULT_FIRST_INDEXES));
                config.setDailyQuest(readStringOrDefault(jsonValue, "daily_quest", "3.0,0.45,0.0"));
                // Both ads setters catch their own exceptions, so a bad ads value sets
                // `errorMessage` without stopping the remaining keys.
                config.setAdsShowFreq(readStringOrDefault(jsonValue, "ads_show_config", DEFAULT_ADS_SHOW_CONFIG));
                config.setAdsShowSplit(readStringOrDefault(jsonValue, "ads_show_split", DEFAULT_ADS_SPLIT));
                config.setAdsTgAud(readStringOrDefault(jsonValue, "ads_tg_aud", "PG"));
                config.setTrackDelta(readIntOrDefault(jsonValue, "track_delta", 7));
                config.setShopCosts(readIntArrayOrDefault(jsonValue, "shop_costs", new int[]{5500, 9900, 9900, 4400}));
                config.setXeasySettings(readIntArrayOrDefault(jsonValue, "xeasy_settings", new int[]{-1000, 50}));
                config.setScheduleConfig(readStringOrDefault(jsonValue, "sch_worker_config", WorkerSchedule.DEFAULT_VALUE));
            } catch (Exception e) {
                // The error is dropped whenever the raw text contains "default" anywhere, e.g. a
                // document with `"config_label":"default"` that breaks later keeps `errorMessage`
                // null.
                if (content.indexOf("default") < 0) {
                    config.errorMessage = e.getMessage();
                }
            }
        }
        return config;
    }

    public static Boolean readBooleanOrDefault(JsonObject object, String name, Boolean defaultValue) {
        JsonElement v = object.get(name);
        // A missing key yields the default. A present key whose value can't be read as a boolean
        // throws to the caller.
        return v != null ? Boolean.valueOf(v.getAsBoolean()) : defaultValue;
    }

    public static Integer readIntOrDefault(JsonObject object, String name, Integer defaultValue) {
        JsonElement v = object.get(name);
        return v != null ? Integer.valueOf(v.getAsInt()) : defaultValue;
    }

    public static String readStringOrDefault(JsonObject object, String name, String defaultValue) {
        JsonElement v = object.get(name);
        return v != null ? v.getAsString() : defaultValue;
    }

    /**
     * The result takes the JSON array's length, which can differ from the default's length. A
     * non-array value throws when `getAsJsonArray` is called.
     */
    public static int[] readIntArrayOrDefault(JsonObject object, String name, int[] defaultValue) {
        int[] items = defaultValue;
        JsonElement v = object.get(name);
        if (v != null) {
            JsonArray jArry = v.getAsJsonArray();
            items = new int[jArry.size()];
            int i = 0;
            Iterator it = jArry.iterator();
            while (it.hasNext()) {
                items[i] = ((JsonElement) it.next()).getAsInt();
                i++;
            }
        }
        return items;
    }


    public boolean isEnableFlag1() {
        // Throws `StringIndexOutOfBoundsException` when `enableFlags` is shorter than the position
        // read, e.g. "E" here.
        return enableFlags.charAt(1) == FLAG_VALUE_ENABLED;
    }

    public boolean isEnableFlag0() {
        return enableFlags.charAt(0) == FLAG_VALUE_ENABLED;
    }

    public boolean isEnableFlag2() {
        return enableFlags.charAt(2) == FLAG_VALUE_ENABLED;
    }

    /**
     * Copies in place into the existing four-slot array. Shorter input keeps the trailing values,
     * so `{7000}` gives `{7000,9900,9900,4400}`, and entries beyond four are ignored.
     */
    public void setShopCosts(int[] shopCosts) {
        for (int i = 0; i < this.shopCosts.length; i++) {
            if (i < shopCosts.length) {
                this.shopCosts[i] = shopCosts[i];
            } else {
                return;
            }
        }
    }

    public int getXeasyIndexZero() {
        return xeasySettings[0];
    }

    public int getXeasyIndexOne() {
        return xeasySettings[1];
    }

    /**
     * Stored by reference. Both getters assume at least two entries.
     */
    public void setXeasySettings(int[] xeasySettings) {
        this.xeasySettings = xeasySettings;
    }

    public void setDailyQuest(String dailyQuest) {
        this.dailyQuest = dailyQuest;
    }

    public void setAdsShowFreq(String adsShowFreq) {
        // Reset first, so any exit that doesn't assign below leaves the defaults, including a null
        // result from `parseCsv`.
        this.adsShowFreq = DEFAULT_ADS_FREQ;
        try {
            // Only the exact string "0" skips this branch and reaches the reset to defaults
            // further down.
            if (adsShowFreq == null || !adsShowFreq.equals("0")) {
                int[] freq = AppSettings.parseCsv(adsShowFreq);
                if (freq == null || freq.length < DEFAULT_ADS_FREQ.length) {
                    if (freq != null && freq.length < DEFAULT_ADS_FREQ.length) {
                        // shorter lists overwrite only the leading default values
                        this.adsShowFreq = DEFAULT_ADS_FREQ.clone();
                        // E.g. "5,5" becomes `{5,5,3,3,20,3,2,2,2}`. A list of nine or more
                        // entries is kept as given.
                        System.arraycopy(freq, 0, this.adsShowFreq, 0, freq.length);
                    }
                } else {
                    this.adsShowFreq = freq;
                }
                return;
            }
            this.adsShowFreq = DEFAULT_ADS_FREQ;
        } catch (Exception e) {
            errorMessage = "adsShowFreq: " + e.getMessage();
        }
    }

    public void setAdsShowSplit(String adsShowSplit) {
        // Unlike the frequency setter, "0" gets no special case and is parsed like any other list.
        this.adsShowSplit = DEFAULT_ADS_SPLIT_VALUES;
        try {
            int[] split = AppSettings.parseCsv(adsShowSplit);
            if (split == null || split.length < DEFAULT_ADS_SPLIT_VALUES.length) {
                // The outer test already guarantees fewer than three entries, so this passes for
                // any non-null result; "40" becomes `{40,0,0}`.
                if (split != null && split.length < DEFAULT_ADS_FREQ.length) {
                    int[] defaults = DEFAULT_ADS_SPLIT_VALUES.clone();
                    this.adsShowSplit = defaults;
                    System.arraycopy(split, 0, defaults, 0, split.length);
                }
                return;
            }
            this.adsShowSplit = split;
        } catch (Exception e) {
            errorMessage = "adsShowSplit: " + e.getMessage();
        }
    }

    public void setEnableFlags(String enableFlags) {
        this.enableFlags = enableFlags;
    }

    public void setFirstIndexes(String firstIndexes) {
        this.firstIndexes = firstIndexes;
    }

    public void setConfigLabel(String configLabel) {
        this.configLabel = configLabel;
    }

    public void setOverrideLabel(boolean overrideLabel) {
        this.overrideLabel = overrideLabel;
    }

    public void setAdsTgAud(String adsTargetAudience) {
        this.adsTargetAudience = adsTargetAudience;
    }

    public void setScheduleConfig(String value) {
        this.scheduleConfig = new WorkerSchedule(value);
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAdsShowConfig() {
        return AppSettings.toCsv(adsShowFreq);
    }

    public String getAdsShowSplit() {
        return AppSettings.toCsv(adsShowSplit);
    }

    public int getAdsFreqAt(int idx) {
        return IntArrayUtils.valueAt(adsShowFreq, idx);
    }

    /**
     * Ad clicks over the click budget before the app restarts (IronSourceAds): entry 4 of
     * ads_show_config, just before the click limits (entries 5 to 8).
     */
    public int getMaxClicks() {
        return IntArrayUtils.valueAt(adsShowFreq, 4);
    }

    public int getAdsFreq5() {
        // Any length other than nine returns 0, so a ten-entry `ads_show_config` makes these four
        // getters return 0.
        if (adsShowFreq == null || adsShowFreq.length != DEFAULT_ADS_FREQ.length) {
            return 0;
        }
        return adsShowFreq[5];
    }

    public int getAdsFreq6() {
        if (adsShowFreq == null || adsShowFreq.length != DEFAULT_ADS_FREQ.length) {
            return 0;
        }
        return adsShowFreq[6];
    }

    public int getAdsFreq7() {
        if (adsShowFreq == null || adsShowFreq.length != DEFAULT_ADS_FREQ.length) {
            return 0;
        }
        return adsShowFreq[7];
    }

    public int getAdsFreq8() {
        if (adsShowFreq == null || adsShowFreq.length != DEFAULT_ADS_FREQ.length) {
            return 0;
        }
        return adsShowFreq[8];
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public void setTrackDelta(int trackDelta) {
        this.trackDelta = trackDelta;
    }

    public int getTrackDelta() {
        return trackDelta;
    }

    public int getShopCostFirst() {
        // Integer division truncates: 9900 gives 99 and 4455 gives 44.
        return shopCosts[0] / 100;
    }

    public int getShopCostSecond() {
        return shopCosts[1] / 100;
    }

    public int getShopCostThird() {
        return shopCosts[2] / 100;
    }

    public int getShopCostFourth() {
        return shopCosts[3] / 100;
    }

    public String getPromoJson() {
        return promoJson;
    }

    public int[] getFirstIndexes() {
        // Re-parses the stored string on every call.
        return AppSettings.parseCsv(firstIndexes);
    }

    public String getConfigLabel() {
        return configLabel;
    }

    public boolean isOverrideLabel() {
        return overrideLabel;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // ItemRotator offers one fixed item and ignores these, so there is nothing to load.
    public void loadShopItems() {
    }

    public void loadShopOffers() {
    }

    @Override
    public String toString() {
        // `shop_costs` are written raw, e.g. 6600 rather than 66, and `override_label` is not
        // written.
        String format = "{\"ads_show_config\":\"%s\",\"ads_show_split\":\"%s\",\"ads_tg_aud\":\"%s\",\"config_label\":\"%s\",\"version\":%d,\"enable_flags\":\"%s\",\"first_indexes\":\"%s\",\"daily_quest\":\"%s\",\"track_delta\":%d,\"shop_costs\":[%d,%d,%d,%d],\"xeasy_settings\":[%d,%d],\"sch_worker_config\":\"%s\"}";
        // `Locale.ROOT` keeps the `%d` digits as plain ASCII whatever the device locale.
        return String.format(Locale.ROOT, format, new Object[]{
                getAdsShowConfig(),
                getAdsShowSplit(),
                adsTargetAudience,
                configLabel,
                version,
                enableFlags,
                firstIndexes,
                dailyQuest,
                trackDelta,
                shopCosts[0],
                shopCosts[1],
                shopCosts[2],
                shopCosts[3],
                getXeasyIndexZero(),
                getXeasyIndexOne(),
                scheduleConfig.toString()
        });
    }
}
