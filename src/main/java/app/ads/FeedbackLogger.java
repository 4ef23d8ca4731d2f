/*
 * Sends small one-key JSON log events to a server on each navigation and on each settings change
 * it handles. onBeforeNavigation builds a body from the target state name. For the play, score and
 * challenges screens it also adds a short game description when the first parameter is a
 * GameState. postLog sends the body only while the session's overflow is within the configured
 * track delta, and it increments logStepCount after each put. The counter is saved and loaded
 * through Storage as the preference group "fdLogs", whose only member is this instance. The
 * response callback only prints the outcome.
 */
package app.ads;

import app.navigation.NavigationListener;
import app.session.AppSettings;
import app.session.MainSession;
import app.storage.PreferenceGroup;
import app.storage.Storage;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import gameprovider.CompletionCallback;
import gameprovider.JsonMediaType;
import gameprovider.NetworkClient;
import pairs.Pair;
import sharing.UrlConstants;
import solitaire.GameState;

import java.util.ArrayList;
import java.util.List;

public class FeedbackLogger implements NavigationListener, PreferenceGroup,
                                       AppSettings.SettingsListener {
    private MainSession game;
    private Storage storage;
    /**
     * Sequence number placed in each log URL; saved and restored under the key log_step_count.
     */
    private int logStepCount = 0;
    private NetworkClient network;
    /**
     * Holds only this instance, so Storage.saveAll/loadAll read and write this object's entries as
     * one preference group.
     */
    private ArrayList groups;

    public FeedbackLogger(MainSession game, Storage storage, NetworkClient network) {
        this.game = game;
        this.storage = storage;
        this.network = network;
        this.groups = new ArrayList();
        this.groups.add(this);
    }

    @Override
    public String getName() {
        return "fdLogs";
    }

    @Override
    public List getEntries() {
        List entries = new ArrayList();
        // The key here must match the one setEntries looks for, or a restored count would be
        // ignored.
        entries.add(new Pair("log_step_count", new Integer(logStepCount)));
        return entries;
    }

    @Override
    public void setEntries(List entries) {
        // Entries with other keys are skipped, so a missing key leaves the current count
        // unchanged; the casts expect a Pair of String and Integer.
        for (Pair entry : (List<Pair>)entries) {
            if (((String) entry.first).equals("log_step_count")) {
                this.logStepCount = (Integer)entry.second;
            }
        }
    }

    /**
     * A new callback is made per request; it ignores the response body, and a failure that carries
     * no exception prints nothing.
     */
    private CompletionCallback createLogCallback() {
        return new CompletionCallback() {

            @Override
            public void onDone(Object res, boolean isOk, Exception ex) {
                logResult((ResponseBody) res, isOk, ex);
            }

            public void logResult(ResponseBody res, boolean isOk, Exception ex) {
                if (isOk) {
                    System.out.printf("SOL, logFD - " + isOk + " ex:-");
                } else if (ex != null) {
                    System.out.print("SOL, logFD - " + isOk + " ex:" + ex.getMessage());
                }
            }
        };
    }

    /**
     * Checks run in order and the first match wins, so null is tested before any field is read;
     * e.g. an incomplete, non-tableau state with variant equal to 3 gives [H] even when shuffled.
     */
    private String describeState(GameState gs) {
        return (gs != null && gs.complete)
                   ? "[T]"
                   : (gs == null)
                      ? "[?]"
                      : (gs.isTableauPhase())
                         ? "[V]"
                         : (gs.variant.intValue() == 3)
                            ? "[H]"
                            : (gs.shuffled)
                               ? "[E]"
                               : "[R]";
    }

    private RequestBody buildLogBody(String state, Object[] params) {
        // Concatenating with "" turns a null state into "null" instead of throwing; e.g.
        // MAIN_SCREEN/SCORE becomes the key score.
        String logState = ("" + state).replace("MAIN_SCREEN/", "").toLowerCase();
        String logStateInfo = "-";

        try {
            boolean showsboardScreens = "MAIN_SCREEN/PLAY".equals(state)
                                            || "MAIN_SCREEN/SCORE".equals(state)
                                            || "MAIN_SCREEN/CHALLENGES".equals(state);

            // Any other state, or a first parameter that is not a GameState, leaves the value as
            // "-".
            if (showsboardScreens && params != null && params.length > 0) {
                Object gobj = params[0];
                if (gobj instanceof GameState) {
                    GameState gs = (GameState)gobj;
                    logStateInfo = describeState(gs);
                    logStateInfo = logStateInfo + " eL:" + game.getProgress().getEasyLevel();

                    // PLAY gets only the tag and easy level; SCORE and CHALLENGES also get score,
                    // turns and flags, e.g. "<tag> eL:2 sc:120 m:45 !U ENDED" for a finished, not
                    // paused, not undone state without a hint.
                    if (!"MAIN_SCREEN/PLAY".equals(state)) {
                        logStateInfo = logStateInfo + " sc:" + gs.score;
                        logStateInfo = logStateInfo + " m:" + gs.turns;
                        logStateInfo = logStateInfo + ((gs.finished) ? " !U" : "");
                        logStateInfo = logStateInfo + ((gs.paused) ? " !H" : "");
                        logStateInfo = logStateInfo + ((gs.undone) ? " STOPPED" : " ENDED");
                        logStateInfo = logStateInfo + ((gs.hint != null) ? " + REWARDED" : "");
                    }
                }
            }
        } catch (Exception ex) {
            // The partly built value is kept, so a body is still created and sent after this
            // failure.
            System.out.printf("SOL, logFD - creating JSON body failed ex:-" + ex.getMessage());
        }

        return RequestBody.create(String.format("{\"%s\":\"%s\"}", logState, logStateInfo),
                                  JsonMediaType.JSON_TYPE);
    }

    private void postLog(RequestBody body) {
        try {
            // When the overflow exceeds the track delta, the event is dropped and the step count
            // is not advanced.
            boolean canLog = game.getOverflow() <= game.defaultsConfig.getTrackDelta();
            if (canLog) {
                // Event id joins the short key and region index, e.g. key ab and region 3 give
                // ab_D3.
                String eventId = game.getSettings().getShortKey() + "_D" + game.getRegionIndex();
                String url = UrlConstants.formatLogUrl(game.ts, game.getOverflow(), eventId, logStepCount);
                network.put(url, body, createLogCallback());
                // Incremented once put returns, whatever the later response, so a failed request
                // still uses up a step number.
                logStepCount = logStepCount + 1;
            }
        } catch (Exception ex) {
            // Any exception while building the URL or sending is printed, and the event is lost.
            System.out.printf("SOL, logFD - logging failed ex:-" + ex.getMessage());
        }
    }

    @Override
    public void onBeforeNavigation(String nextState, Object[] params) {
        RequestBody content = buildLogBody(nextState, params);
        postLog(content);
    }

    @Override
    public void onAfterNavigation(String s, Object[] params) {
    }

    @Override
    public void onUnlockChanged(AppSettings settings, int settingId, int mask) {
        // Only these six ids are logged on unlock; 1024 is logged on update but not here, and
        // other ids are ignored.
        if (settingId == 16) {
            logSettingChange("settings_host", "unlock");
        } else if (settingId == 512) {
            logSettingChange("settings_comp", "unlock");
        } else if (settingId == 64) {
            logSettingChange("settings_cdf", "unlock");
        } else if (settingId == 128) {
            logSettingChange("settings_cdb", "unlock");
        } else if (settingId == 32) {
            logSettingChange("settings_thm", "unlock");
        } else if (settingId == 256) {
            logSettingChange("settings_deco", "unlock");
        }
    }

    @Override
    public void onSettingChanged(AppSettings settings, int settingId, int mask) {
        // Same mapping as onUnlockChanged plus 1024, with the mask in the value; e.g. id 32 with
        // mask 5 sends {"settings_thm":"upd-5"}.
        if (settingId == 16) {
            logSettingChange("settings_host", "upd-" + mask);
        } else if (settingId == 512) {
            logSettingChange("settings_comp", "upd-" + mask);
        } else if (settingId == 64) {
            logSettingChange("settings_cdf", "upd-" + mask);
        } else if (settingId == 128) {
            logSettingChange("settings_cdb", "upd-" + mask);
        } else if (settingId == 32) {
            logSettingChange("settings_thm", "upd-" + mask);
        } else if (settingId == 256) {
            logSettingChange("settings_deco", "upd-" + mask);
        } else if (settingId == 1024) {
            logSettingChange("settings_play", "upd-" + mask);
        }
    }

    /**
     * Public path for setting events; it goes through the same overflow check in postLog.
     */
    public void logSettingChange(String setting, String opt) {
        RequestBody content = RequestBody.create(String.format("{\"%s\":\"%s\"}",
                                                                setting, opt),
                                                 JsonMediaType.JSON_TYPE);
        postLog(content);
    }

    public void advanceStepCount() {
        // Jumps by ten, then saves at once so a later restoreStepCount reads the new value.
        this.logStepCount = this.logStepCount + 10;
        this.storage.saveAll(this.groups);
    }

    public void restoreStepCount() {
        // Fills logStepCount through setEntries from whatever Storage has saved for this group.
        this.storage.loadAll(this.groups);
    }
}
