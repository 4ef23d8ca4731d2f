/*
 * Turns game, navigation and overlay events into sequences of tip bubbles, prompts and rewarded-ad
 * flows. Navigation and move events decide which bubble to request from the GameEngine overlay.
 * Many requests pass this object as the listener, so the user's answer returns through onComplete.
 * onComplete routes each answer by bubble id and often requests the next bubble in a chain.
 * Rewarded flows are built from three nested callbacks tagged by a mode code, and showCountdown
 * stores a listener that those callbacks later notify. Session notifier flags keep most screen
 * hints to one showing, and a review timestamp links onComplete to onReviewResumed.
 */
package app.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import app.init.RemoteConfig;
import app.init.ResourceIdsBlockTwo;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.session.InteractionState;
import app.session.MainSession;
import app.util.CalendarDate;
import app.util.Callback;
import app.util.StringUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import gameprovider.GameEngine;
import gameprovider.ListCallback;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import solitaire.GameState;
import solitaire.Move;
import solitaire.SolitaireGame;

public class BubbleController implements SolitaireGame.GameListener, GameEngine.ResultListener, NavigationListener {

    private MainSession session;
    private FirebaseAnalytics analytics;
    private AdsControl adsControl;
    private GameController gameController;
    private ViewGroup container;
    /**
     * Arming flag for the end-game hint: onMove sets it when the hint is shown, and onUpdate
     * clears it when selected is 1.
     */
    private boolean tutorialShown;
    /**
     * Time in ms when the review prompt was accepted. 0 means no review is pending, and
     * onReviewResumed checks for that before measuring.
     */
    private long reviewStartMs;
    // overlay abstraction
    private GameEngine overlay;
    private ListCallback overlayHost;
    private GameState currentState;
    private InteractionState profile;
    // listen to navigation events
    private Navigator navigator;
    // settings as key,value strings
    private FeedbackLogger feedbackLogger;
    // tutorials
    private TutorialController tutorial;
    /**
     * Action waiting for a yes on a bubble whose id is a multiple of 47. Negative values are
     * skipped, and it is set back to -1 after use so a repeated answer does not apply it twice.
     */
    private int pendingAction;
    private ReviewPrompt reviewPrompt;
    // retry dialog related
    private int primaryCode = 101;
    private int secondaryCode = 202;
    /**
     * Listener given to showCountdown. The secondary rewarded flow notifies it with id 17, and
     * skips the retry prompt while it is null.
     */
    private GameEngine.ResultListener pendingListener;

    public BubbleController(ViewGroup container, GameController gameController, FeedbackLogger feedbackLogger, MainSession session,
                            FirebaseAnalytics analytics, Navigator navigator, AdsControl adsControl,
                            GameEngine overlay, ListCallback overlayHost) {
        this.container = container;
        this.session = session;
        this.navigator = navigator;
        this.feedbackLogger = feedbackLogger;
        this.analytics = analytics;
        this.gameController = gameController;
        this.overlayHost = overlayHost;
        profile = session.getNotifier();
        this.adsControl = adsControl;
        this.overlay = overlay;
        // The review prompt is built from the container's context, so the container must be
        // non-null when this object is created.
        reviewPrompt = new ReviewPrompt(container.getContext(), container, session, analytics);
    }

    /**
     * Sends an analytics event with at most one string parameter. Nothing is sent when analytics
     * is null, and a null key sends an empty bundle. Any exception from logging is swallowed so a
     * logging failure does not stop the bubble flow.
     */
    private void logEvent(String name, String key, String value) {
        try {
            if (analytics != null) {
                Bundle bundle = new Bundle();
                if (key != null) bundle.putString(key, value);
                analytics.logEvent(name, bundle);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns null instead of failing when there is no container, so bubbles built from it may
     * carry a null text.
     */
    private String resolveString(int resId) {
        return container != null ? container.getResources().getString(resId) : null;
    }

    /**
     * Reads the promo JSON from remote config and shows its message in the device language once
     * per index. Example: with stored index 3, a JSON whose "index" is 4 and which has an "en"
     * entry, on an English locale, stores 4 and shows the message after 1000 ms.
     */
    private void scheduleMessage(RemoteConfig config) {
        String raw = config.getPromoJson();
        try {
            JSONObject obj = new JSONObject(raw);
            int version = (int)obj.getLong("index");
            int duration = (int) obj.getLong("duration");
            String currentLang = Locale.getDefault().getLanguage();
            // A missing language key gives an empty message, which fails the blank check below.
            // The index is then not stored, so the promo can still show later in a language it
            // does have.
            final String message = obj.has(currentLang) ? obj.getString(currentLang) : "";

            // The index is stored as soon as the message is accepted, before the delayed show
            // runs.
            if (version > session.getAnnouncementIndex() && StringUtils.isNotBlank(message)) {
                session.setAnnouncementIndex(version);
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON "duration" goes to showMessage's first parameter, which is
                        // passed as the second argument of requestBubble.
                        showMessage(duration, message);
                    }
                }, 1000);
            }
        } catch (JSONException ex) {
            // Malformed JSON, or a missing "index" or "duration", lands here and no message is
            // scheduled.
            ex.printStackTrace();
        }
    }

    /**
     * Called when the user returns after the review flow started by the id 3 answer. Example: a
     * start at 10,000 ms and a resume at 25,500 ms give 15 seconds, which are stored through
     * setMaxLevel. The event records whether the notifier's second flag was set.
     */
    public void onReviewResumed() {
        if (reviewStartMs > 0) {
            int seconds = (int) ((System.currentTimeMillis() - reviewStartMs) / 1000);
            System.out.printf("bubble controller, review write resumed after %d \n", seconds);
            session.getNotifier().setMaxLevel(seconds);
            if (session.getNotifier().isFlagSecond()) {
                logEvent("ask_review", "action", "confirmed");
            } else {
                logEvent("ask_review", "action", "unconfirmed");
            }
            // Clearing the start time makes later resumes skip the measurement until another
            // review is accepted.
            reviewStartMs = 0;
        }
        // The promo check runs on every resume, whether or not a review was pending.
        scheduleMessage(session.defaultsConfig);
    }

    /**
     * Builds a new TutorialController on each call, replacing any earlier one, and attaches the
     * current board after latency ms. attachBoard runs before the first message because the
     * tutorial's restart path uses the board and the solver set there.
     */
    private void startTutorial(int latency) {
        try {
            gameController.clearHints();
            tutorial = new TutorialController(container, getOverlay());
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tutorial.attachBoard(gameController.getBoard());
                    tutorial.showTutorialMessage(new Move(1, 0, 0, 0, 0), false);
                    // The tap hint starts the 13-based chain whose answers come back to
                    // onComplete.
                    showTapHint(0);
                }
            }, latency);
        } catch (Exception ex) {
            Log.e("TUTORIAL", "failed to start:", ex);
        }
    }

    /**
     * Routes each bubble answer by id. The order of the tests matters because several branches
     * match whole families by divisibility: the tip chains use successive powers of 19, 43 and 13,
     * so one modulo test catches every step. Example: the countdown id 0x11 is 17, which passes
     * none of the earlier tests and ends in the last branch.
     */
    @Override
    public void onComplete(int id, boolean result, String reference) {
        // A yes plays all remaining moves through playAuto with the largest int; a no only hides
        // the overlay.
        if (id == 64) {
            if (result) {
                gameController.playAuto(Integer.MAX_VALUE);
            } else {
                overlay.hide();
            }
        }
        else if (id == 9) {
            if (result) { // switch to settings
                navigator.navigate("MAIN_SCREEN/SETTINGS", true, 600, new Object[] {"MAIN_SCREEN/CHALLENGES"}, null);
            }
        }
        else if (id == 3) { // ask review
            logEvent("ask_review", "action", result ? "agreed" : "later");
            if (result) {
                // The start time is recorded before the review request so onReviewResumed can
                // measure how long the user was away.
                reviewStartMs = System.currentTimeMillis();
                reviewPrompt.requestReview();
            }
        }
        else if (id == 37) { // invite tournament
            if (result) {
                logEvent("tournament", "action", "not-interested");
            } else {
                logEvent("tournament", "action", "interested");
            }
        }
        else if (id == 7) {
            overlay.showNow(49, 0, 600, true, null);
        }
        else if (id == 31) { // settings reminder
            overlay.showNow(961, 0, 600, false, null);
        }
        else if (id == 961) { // done hint about settings
            overlay.hide();
        }
        else if (id % 19 == 0) {
            if (result) {
                if (id == 19) {
                    showBubble(361, resolveString(ResourceIdsBlockTwo.collectTipTwo), 300);
                } else if (id == 361) {
                    showBubble(6859, resolveString(ResourceIdsBlockTwo.collectTipThree), 300);
                } else if (id == 6859) {
                    showBubble(130321, resolveString(ResourceIdsBlockTwo.collectTipFour), 300);
                } else if (id == 6859) {
                    showBubble(130321, resolveString(ResourceIdsBlockTwo.collectTipFour), 300);
                }  else if (id == 130321) {
                    showBubble(2476099, resolveString(ResourceIdsBlockTwo.collectTipFive), 300);
                }
                else {
                    overlay.hide();
                }
            }
        } else if (id % 43 == 0) {
            if (result) {
                if (id == 43) {
                    showBubble(1849, resolveString(ResourceIdsBlockTwo.advancedTipTwo), 300);
                } else if (id == 1849) {
                    showBubble(79507, resolveString(ResourceIdsBlockTwo.advancedTipThree), 300);
                } else if (id == 79507) {
                    showBubble(3418801, resolveString(ResourceIdsBlockTwo.advancedTipFour), 300);
                } else if (id == 3418801) {
                    showBubble(147008443, resolveString(ResourceIdsBlockTwo.advancedTipFive), 300);
                } else if (id == 147008443) {
                    overlay.hide();
                }
            }
        } else if (id % 13 == 0) {
            if (id == 2197) {
                if (result) {
                    showBubble(28561, resolveString(ResourceIdsBlockTwo.tapTipTwo), 300);
                }
            } else if (id == 28561) {
                if (result) {
                    showBubble(371293, resolveString(ResourceIdsBlockTwo.tapTipThree), 300);
                }
            } else if (id == 13 || id == 371293) {
                if (result) {
                    tutorial.showAdvanceTip(gameController);
                } else {
                    gameController.resumeWatch();
                }
            }
        } else if (id == 343) {
            // The answer to 343 requests bubble 2401 whatever the result.
            overlay.requestBubble(2401, 10000, 600, null);
        } else if (id == 29) {
            // Start prompt answer: a yes shows the rules warning and loads a rewarded ad whose
            // callback carries primaryCode.
            if (result) {
                showRulesWarning();
                adsControl.loadRewarded(0, dialogCallback(primaryCode));
            } else {
                overlay.hide();
            }
        } else if (id == 27) { // ask rules
            logEvent("ask_rules", "action", result ? "Yes" : "No");
            // Only an answer tagged "touched" changes settings; the analytics event above is
            // logged for every answer.
            if ("touched".equals(reference)) {
                feedbackLogger.logSettingChange("rules", result + "");
                // A yes marks the rules known and confirms with a notice. A no marks them unknown
                // and restarts the tutorial after 500 ms.
                if (result) {
                    session.getProgress().markRulesKnown();
                    overlay.requestBubble(4826809, 10000, 600, resolveString(ResourceIdsBlockTwo.rulesEnabledNotice), true, null);
                } else {
                    session.getProgress().markRulesUnknown();
                    startTutorial(500);
                }
            }
        } else if (result && (id == 243 || id == 81 || id == 729)) {
            gameController.resumeWatch();
        }
        else if (id % 47 == 0) {
            if (result && pendingAction >= 0) {
                if (id == 47) session.getSettings().applyStart(pendingAction);
                if (id == 2209) session.getSettings().applyEnd(pendingAction);
                if (id == 103823 || id == 4879681) session.getSettings().applyBoth(pendingAction);
                pendingAction = -1;
            }
        }
        else if (id % 17 == 0) {
            if (result) {
                showRulesWarning();
                adsControl.loadRewarded(0, dialogCallback(secondaryCode));
            } else {
                overlay.hide();
            }
        }
    }

    /**
     * Callback for loadRewarded. A true value shows the ad with a confirm callback and a result
     * callback carrying the same mode; false shows the exit warning. The value must be a Boolean.
     */
    private Callback dialogCallback(int mode) {
        return new Callback() {
            @Override
            public void onResult(Object value) {
                handle((Boolean) value);
            }

            public void handle(Boolean choice) {
                if (choice) {
                    adsControl.showRewarded(confirmCallback(mode), resultCallback(mode));
                } else {
                    showExitWarning();
                }
            }
        };
    }

    /**
     * Result of showing the ad: true offers the retry prompt, in secondary mode only while a
     * countdown listener is stored; false shows the exit warning.
     */
    private Callback resultCallback(final int mode) {
        return new Callback() {
            @Override
            public void onResult(Object value) {
                handle((Boolean) value);
            }

            public void handle(Boolean value) {
                if (value) {
                    if (mode == secondaryCode && pendingListener != null) {
                        showRetryPrompt(mode);
                    }
                    if (mode == primaryCode) {
                        showRetryPrompt(mode);
                    }
                } else {
                    showExitWarning();
                }
            }
        };
    }
    /**
     * On true, secondary mode reports id 17 with true to the stored countdown listener, and
     * primary mode resets the session limit; false does nothing.
     */
    private Callback confirmCallback(final int mode) {
        return new Callback() {
            @Override
            public void onResult(Object value) {
                handle((Boolean) value);
            }

            public void handle(Boolean value) {
                if (value) {
                    if (mode == secondaryCode && pendingListener != null) {
                        pendingListener.onComplete(17, true, null);
                    }
                    if (mode == primaryCode) {
                        session.resetLimit();
                    }
                }
            }
        };
    }

    /**
     * Shows first-visit hints when a screen is reached. Flagged screens set their notifier flag
     * before requesting the hint, so each of those hints appears once across visits.
     */
    @Override
    public void onAfterNavigation(String location, Object[] params) {
        if (location.equals("MAIN_SCREEN/HOME")) {
            // Home shows the play prompt only when navigation passed a CalendarDate as the first
            // parameter.
            if (params != null && params.length > 0) {
                Object param = params[0];
                if (param != null && param instanceof CalendarDate) {
                    showPlayPrompt();
                }
            }
        } else if (location.equals("MAIN_SCREEN/PLAY")) {
            // The play screen expects params with at least one element.
            Object dto = params[0];
            if (dto instanceof GameState) {
                GameState stats = (GameState) dto;
                if (stats != null) {
                    // In the stock phase a fresh session asks about the rules, while a complete
                    // state starts the tutorial. The tableau-phase collect hint shows once,
                    // guarded by the eleventh flag.
                    if (stats.isStockPhase()) {
                        if (session.isFreshStart()) {
                            showRulesPrompt();
                        } else if (stats.complete) {
                            startTutorial(500);
                        }
                    } else if (stats.isTableauPhase() && !session.getNotifier().isFlagEleventh()) {
                        session.getNotifier().setFlagEleventh();
                        showCollectHint(1000);
                    }
                }
            }
        } else if (location.equals("MAIN_SCREEN/CHALLENGES")) {
            showChallengePrompt();
        } else if (location.equals("MAIN_SCREEN/SHOP")) {
            if (!session.getNotifier().isFlagFourth()) {
                session.getNotifier().setFlagFourth();
                // When the rotator cannot select next, the shop prompt (11) is shown, otherwise
                // the shop hint (121); both pass 1000 as latency.
                if (!session.getRotator().canSelectNext()) {
                    showShopPrompt(1000);
                } else {
                    showShopHint(1000);
                }
            }
        } else if (location.equals("MAIN_SCREEN/SETTINGS")) {
            if (!session.getNotifier().isFlagThird()) {
                session.getNotifier().setFlagThird();
                showSettingsHint(0);
            }
        } else if (location.equals("MAIN_SCREEN/RESULTS")) {
            if (!session.getNotifier().isFlagFifth()) {
                session.getNotifier().setFlagFifth();
                showResultsHint(0);
            }
        } else if (location.equals("MAIN_SCREEN/FEEDBACK")) {
            if (!session.getNotifier().isFlagSixth()) {
                session.getNotifier().setFlagSixth();
                showFeedbackPrompt(0);
            }
        }
    }

    @Override
    public void onBeforeNavigation(String location, Object[] params) {
        // The check is on the current screen, not the destination: the overlay is hidden on
        // leaving any screen but the start screen.
        if (!navigator.getCurrent().equals("MAIN_SCREEN/START")) {
            overlay.hide();
        }
    }

    @Override
    public void onUpdate(GameState state, int selected) {
        currentState = state;
        // selected 1 rearms the end-game hint so the next qualifying move in onMove can show it
        // again.
        if (selected == 1) {
            tutorialShown = false;
        }
    }

    @Override
    public void onMove(GameState state, Move move) {
        // The end-game hint fires once per arming. Otherwise complete states reach the tutorial
        // once startTutorial has made one.
        if (!tutorialShown && state.isTableauPhase() && gameController.canAutoFinish()) {
            tutorialShown = true;
            // The end-game hint id 729 returns through onComplete, where a yes resumes the watch.
            showEndGameHint();
        } else if (gameController != null && state.complete && tutorial != null) {
            tutorial.showTutorialMessage(move, gameController.getBoard().isWon());
        }
    }

    public void showRulesWarning() {
        String message = resolveString(ResourceIdsBlockTwo.rulesWarning);
        // Both warnings use powers of 17 (289 here, 4913 below) and no listener, so their answers
        // do not come back through onComplete.
        overlay.showNow(0x121, Integer.MAX_VALUE, 0, message, true, null, true);
    }

    public void showExitWarning() {
        String message = resolveString(ResourceIdsBlockTwo.exitWarning);
        overlay.showNow(0x1331, Integer.MAX_VALUE, 0, message, true, null, true);
    }

    public void showShopPrompt(int latency) {
        overlay.requestBubble(11, 5000, latency, this);
    }

    public void showPlayPrompt() {
        overlay.requestBubble(23, 3000, 0, this);
    }

    public void showShopHint(int latency) {
        overlay.requestBubble(121, 5000, latency, this);
    }

    public void showChallengePrompt() {
        overlay.requestBubble(37, 10000, 0, this);
    }

    public void showChallengeInvite() {
        overlay.requestBubble(211, Integer.MAX_VALUE, -1, this);
    }

    public void showChallengeRetry() {
        overlay.requestBubble(211, 2000, -1, null);
    }

    public void showStartPrompt() {
        overlay.requestBubble(29, 15000, 0, this);
    }

    public void showRulesPrompt() {
        logEvent("ask_rules", "action", "show");
        // The rules prompt (27) is answered in onComplete, which acts only on answers tagged
        // "touched".
        overlay.requestBubble(27, 0, 1000, this);
    }

    public void showWelcomeBubble() {
        overlay.requestBubble(3, Integer.MAX_VALUE, 0, this);
    }

    public void showSpecialBubble(int code) {
        overlay.requestBubble(code, 5000, 0, null);
    }

    /**
     * Shows at once through showNow with this as listener, which is how every chain step reports
     * back to onComplete.
     */
    public void showBubble(int code, String text, int latency) {
        overlay.showNow(code, 0, latency, text, false, this, true);
    }

    public void showHomeHint() {
        overlay.requestBubble(1331, 5000, 0, this);
    }

    public void showPromoBubble() {
        overlay.requestBubble(14641, 5000, 0, this);
    }

    public void showTapHint(int latency) {
        String message = resolveString(ResourceIdsBlockTwo.tapHint);
        overlay.requestBubble(2197, 0, latency, message, false, this);
    }

    public void showResultsHint(int latency) {
        overlay.requestBubble(25, 15000, latency, null);
    }

    public void showMessage(int latency, String message) {
        overlay.requestBubble(529, latency, 0, message, true, this);
    }

    /**
     * Stores the listener for the secondary rewarded flow and shows bubble 0x11 (17). Example:
     * value 5 gives the countdown title followed by " \n ~ 5🌟 ~".
     */
    public void showCountdown(int value, GameEngine.ResultListener listener) {
        String message = resolveString(ResourceIdsBlockTwo.countdownTitle) + " \n ~ " + value + "🌟" + " ~";
        pendingListener = listener;
        overlay.requestBubble(0x11, 10000, 0, message, false, this);
    }

    public void showTournamentInvite(int value) {
        overlay.requestBubble(37, 10000, 0, this);
    }

    public void showScoreBubble(int value, GameEngine.ResultListener listener) {
        String message = resolveString(ResourceIdsBlockTwo.scoreTitle) + " \n ~ " + value + "🌟" + " ~";
        // Unlike the countdown, the listener goes straight to the overlay, so the answer to 2187
        // reaches it and not onComplete.
        overlay.requestBubble(2187, 5000, 0, message, false, listener);
    }

    public void showHelpBubble(int latency) {
        overlay.requestBubble(32, 5000, latency, null);
    }

    public void showMenuHint() {
        overlay.requestBubble(243, Integer.MAX_VALUE, 0, this);
    }

    public void showEndGameHint() {
        overlay.requestBubble(729, Integer.MAX_VALUE, 500, this);
    }

    public void showFeedbackPrompt(int value) {
        overlay.requestBubble(125, 15000, value, null);
    }

    public void showOverlayHint() {
        overlay.requestBubble(81, Integer.MAX_VALUE, 0, this);
    }

    public void showSettingsHint(int latency) {
        overlay.requestBubble(31, 0, latency, false, this);
    }

    public void showCollectHint(int value) {
        String message = resolveString(ResourceIdsBlockTwo.collectHint);
        // Entry point of the collect chain, id 19.
        overlay.requestBubble(19, 0, value, message, false, this);
    }

    public void showRetryPrompt(int code) {
        // primaryCode selects id 1419857 and the primary text; any other code selects 0x14641 and
        // the secondary text. No listener is given, so the answer does not come back here.
        boolean primary = code == primaryCode;
        String message = resolveString(primary ? ResourceIdsBlockTwo.retryPrimary : ResourceIdsBlockTwo.retrySecondary);
        overlay.requestBubble(primary ? 1419857 : 0x14641, 5000, 1000, message, true, null);
    }

    public void hideOverlay() {
        // Passes false to hide, while dismissOverlay uses the no-argument form.
        overlay.hide(false);
    }

    public void dismissOverlay() {
        overlay.hide();
    }

    public GameEngine getOverlay() {
        return overlay;
    }
}
