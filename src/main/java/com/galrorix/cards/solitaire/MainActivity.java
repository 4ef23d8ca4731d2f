/*
 * Hosts the whole solitaire game in one activity: onCreate builds a MainSession from the country
 * code, install date and today's date, starts shared services, then constructs every layout,
 * controller and screen around one main view group and wires them as listeners of the navigator,
 * session, settings and game controller. Start-up then continues asynchronously: the remote config
 * callback, or session event 1, schedules a move from START to HOME one second later once the
 * session is activated and confirmed, and that step starts IronSource ads. Lifecycle callbacks
 * pause and resume game timing, ads and feedback counting, save session state to preferences on
 * stop and restore it on later starts. The window is kept on and held in immersive full-screen
 * mode, which is reapplied after layout passes.
 */
package com.galrorix.cards.solitaire;

import app.ads.AdsController;
import app.ads.AdsControl;
import app.ads.BubbleController;
import app.ads.ConsentDialog;
import app.ads.FeedbackLogger;
import app.ads.FeedbackScreen;
import app.ads.GameController;
import app.ads.GameViewBinder;
import app.ads.IronSourceAds;
import app.ads.MainMenuPresenter;
import app.ads.MenuClickListener;
import app.ads.PanelHolder;
import app.ads.ScoreEventListener;
import app.ads.SettingsController;
import app.ads.ShopController;

import app.board.BoardStatusPanel;
import app.board.BubblePresenter;
import app.board.FeedbackMenu;
import app.board.GameOptionsPanel;
import app.board.HintAnimator;
import app.board.MainMenuScreen;
import app.board.PlayButtonController;
import app.board.ResultsScreen;
import app.board.ScorePanelController;
import app.board.ScreenEffectListener;
import app.board.ShopHudScreen;

import app.layout.BoardLayout;
import app.layout.SolitaireLayout;

import app.svg.SvgLoader;

import app.util.CalendarDate;
import app.util.ScreenInfo;

import app.billing.BillingPurchaseManager;

import app.init.AnalyticsTracker;
import app.init.AppInitializer;
import app.init.LayoutIds;
import app.init.LocaleContextWrapper;
import app.init.RemoteConfig;
import app.init.StringIds;
import app.init.Titled;
import app.init.ViewIds;

import app.session.AppSettings;
import app.session.ItemRotator;
import app.session.MainSession;

import app.routing.ScreenRouter;

import app.display.ScreenMetrics;

import app.navigation.Navigator;

import app.storage.PreferencesStorage;
import app.storage.Storage;

import gameprovider.CompletionCallback;
import gameprovider.GameEngine;
import gameprovider.ListCallback;
import gameprovider.NetworkClient;
import gameprovider.ResultCallback;
import gameprovider.ServiceLocator;
import gameprovider.ValueSupplier;

import sharing.UrlConstants;

import ui.screens.ChallengeNavigationController;

import transitions.MainScreenTransitions;
import transitions.ScoreTransitions;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.sdk.InitializationListener;

import okhttp3.ResponseBody;

import java.util.Calendar;
import java.util.Locale;

/**
 * Registers itself with the session, its settings and the main pane's view tree observer, so
 * session events, setting changes and layout passes all come back to this activity.
 */
@SuppressWarnings("ClassWithTooManyFields")
public class MainActivity extends AppCompatActivity
        implements
        ViewTreeObserver.OnGlobalLayoutListener,
        AppSettings.SettingsListener,
        MainSession.GameStateListener,
        Titled {

    /**
     * Passed with overrideAppVersion to LocaleContextWrapper.wrap in attachBaseContext, which runs
     * before onCreate, so both must be set before the activity is created to take effect.
     */
    public static String overrideDeviceId = "";
    public static String overrideAppVersion = "";
    /**
     * When null or empty, getCountryCode uses the SIM country, then the locale country; otherwise
     * this value is used lowercased and unchecked.
     */
    public static String overrideCountryCode = "";
    public static String appUuid = "00000000-0000-0000-0000-000000000000";

    public static String refuseAction = "android.intent.action.SOLITAIRE_REFUSE";
    /**
     * A launch intent whose action equals this string counts as a notification launch: the source
     * becomes NOTIF, all of the app's shown notifications are cancelled and a launch notification
     * event is reported.
     */
    public static String startAction = "android.intent.action.SOLITAIRE_START";

    // == general variables

    private int startCount = 0;

    /**
     * Reset at the start of onCreate and of the timed lifecycle callbacks; used only to print how
     * many milliseconds that callback took.
     */
    private long startTime;
    /**
     * Turned into a CalendarDate for the MainSession constructor; falls back to the current time
     * when the package lookup fails.
     */
    private long installTime; // first app install time

    /**
     * Set at the end of onStart and onStop to compute their printed durations.
     */
    private long lastEventTime;
    /**
     * Stays 0 until initSystemUiFlags runs in onCreate; onGlobalLayout compares the pane's current
     * visibility against it.
     */
    private int systemUiFlags = 0;

    /**
     * Created in onCreate with an initial capacity of 100 (70 + 15 + 15) entries.
     */
    private SparseArray cardResourceCache;

    private GameEngine gameEngine;
    /**
     * Obtained from ServiceLocator in onCreate; it is set to START there, and initRestoredApp
     * reads its current screen before moving to HOME.
     */
    public Navigator navigator;
    /**
     * The ResultCallback service from ServiceLocator, shared with billing, the screen router, the
     * main menu presenter and the shop controller.
     */
    private ResultCallback taskRunner;

    private ViewGroup mainPane; //main view group // activity

    // session and settings
    private BoardLayout boardLayout;
    private SolitaireLayout solitaireLayout;
    private MainSession session;
    // firebase analytics
    private FirebaseAnalytics firebaseAnalytics;
    // analytics event tracker
    private AnalyticsTracker analytics;
    // billing manager
    private BillingPurchaseManager billingManager;
    // iron source ads
    private AdsControl adsControl;
    // user action to event propagation
    private GameController gameController;
    // main menu play & settings
    private app.ads.PlayButtonController menuPlayController;
    private MainMenuPresenter mainMenuPresenter;

    private BubbleController bubbleController;
    // core navigation (activity ui)
    private ScreenRouter screenRouter;

    private SettingsController settingsController;

    private ConsentDialog consentDialog;
    // play zone on update
    private GameViewBinder gameViewBinder;
    // main menu score feedback dialog
    private FeedbackScreen feedbackScreen;
    // all other menu items
    private MenuClickListener menuClickListener;
    private app.ads.ShopController shopController;

    // core ui panels
    private PanelHolder panelHolder;
    private ScoreEventListener scoreEventListener;
    private FeedbackLogger feedbackLogger;
    private MainMenuScreen mainMenuScreen;
    private ScorePanelController scorePanelController;
    private FeedbackMenu feedbackMenu; // controller
    private ResultsScreen resultsScreen;
    private PlayButtonController playButtonController;
    private ShopHudScreen shopHudScreen;
    private ScreenEffectListener screenEffectListener;
    private BoardStatusPanel boardStatusPanel;
    private HintAnimator hintAnimator;
    private GameOptionsPanel gameOptionsPanel;

    private Object serviceHandle;

    /**
     * Called only from the delayed HOME navigation in initRestoredApp, so ads start after the
     * session is ready.
     */
    private void initAds() {
        initIronSource();
    }

    /**
     * Both layouts must exist before this runs; both take handedness from the same settings.
     */
    private void initSettings() {
        // Both calls read isRightHand at call time; later handedness changes reach boardLayout
        // through onSettingChanged with flag 8.
        boardLayout.relayout(session.getSettings().isRightHand());
        solitaireLayout.layoutAll(session.getSettings().isRightHand());
    }

    /**
     * Detect device country code
     *
     * @return two letter country code
     */

    private String getCountryCode() {
        // Returned when both lookups yield nothing usable or the TelephonyManager path throws.
        String cc = "ww"; // return default code

        // Override path: "US" gives "us". Detection path: an empty SIM country falls through to
        // the default locale, so locale country "DE" gives "de"; a locale country that is not two
        // letters gives "ww".
        if (overrideCountryCode == null || overrideCountryCode.isEmpty()) {
            try {
                TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String localCC = telMgr.getSimCountryIso().toLowerCase();
                if (localCC == null || localCC.isEmpty() || localCC.length() != 2) {
                    localCC = java.util.Locale.getDefault().getCountry();
                    if (localCC == null || localCC.isEmpty() || localCC.length() != 2) {
                        localCC = "ww";
                    }
                }
                cc = localCC.toLowerCase();
            } catch (Exception e) {
                // A failure here keeps cc at "ww" instead of failing session creation in onCreate.
                Log.e("SOL", "getCountryCode()", e);
            }
        } else {
            cc = overrideCountryCode.toLowerCase();
            System.out.println("Test country code()" + cc);
        }

        return cc;
    }

    /**
     * @return first install timestamp (ms), or now() if the package is not found
     */

    private long getFirstInstallTime() {
        long timestamp;

        try {
            PackageInfo packageInfo;
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            timestamp = packageInfo.firstInstallTime;   //get the first install date & time from the package
        } catch (PackageManager.NameNotFoundException ex) {
            timestamp = Calendar.getInstance().getTimeInMillis();
        }

        return timestamp;
    }

    private void initRemoteConfig(int slot) {
        try {
            // Any exception from the service lookup, URL formatting or starting the request lands
            // in the catch, which fires the same listener with failure so start-up still reaches
            // its finally block.
            NetworkClient client = (NetworkClient) ServiceLocator.getInstance().getService(NetworkClient.class);
            String configUrl = UrlConstants.formatConfigUrl(slot);
            CompletionCallback listener = createRemoteInitListener("remote", true);

            // The client reports back through the listener with the ResponseBody; the success flag
            // decides whether the body is parsed.
            client.get(configUrl, listener);
        } catch (Exception ex) {
            CompletionCallback remoteCallback;
            remoteCallback = createRemoteInitListener("remote", true);
            remoteCallback.onDone(null, false, ex);
        }
    }

    @SuppressWarnings("NestedTryStatement")
    private CompletionCallback createRemoteInitListener(final String level, final boolean runFlag) {
        // The returned callback both applies the fetched config and continues start-up; level and
        // runFlag gate the continuation, and initRemoteConfig always passes "remote" and true.
        return new CompletionCallback() {
            @Override
            public void onDone(Object param, boolean success, Exception error) {
                handleResponse((ResponseBody) param, success, error);
            }

            public void handleResponse(ResponseBody response, boolean success, Exception error) {
                String body;
                RemoteConfig config;
                Bundle initEvent = new Bundle();

                try {
                    // Example: runFlag true and a failed request give "ACT_C_EXCP"; a successful
                    // one gives "ACT_C_SUCC".
                    initEvent.putString("INIT_TIME", "ACT_" + (runFlag ? "C" : "R") + "_" + (success ? "SUCC" : "EXCP"));

                    if (success && response != null) {
                        // Reading, parsing or applying the body can throw; the catch then rewrites
                        // INIT_TIME to end in IntEXC, e.g. "ACT_C_IntEXC".
                        body = response.string();
                        config = RemoteConfig.parse(body);
                        session.applyConfig(config, true);
                    }
                } catch (Exception ex) {
                    initEvent.putString("INIT_TIME", "ACT_" + (runFlag ? "C" : "R") + "_" + "IntEXC");
                } finally {
                    // In finally, so whether the request failed, parsing threw or all succeeded,
                    // exposure is confirmed and initRestoredApp gets its chance to leave the START
                    // screen.
                    if (runFlag && "remote".equals(level)) {
                        session.setExposureConfirmed(true);
                        initRestoredApp(session, initEvent);
                    }
                    // Reports defaultsConfig, not the fetched config, to analytics when it carries
                    // an error message.
                    logRemoteConfig(session.defaultsConfig); // report events
                }
            }

        };
    }

    // ======================= iron source =====================

    private void initIronSource() {
        String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

        // When the SDK finishes initializing, an IronSourceAds built on the shared session, pane
        // and feedback logger is handed to the AdsController, so adsControl must be an
        // AdsController.
        IronSource.init(this, APP_KEY, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                IntegrationHelper.validateIntegration(MainActivity.this);
                IronSourceAds ad = new IronSourceAds(MainActivity.this, session, mainPane, feedbackLogger, firebaseAnalytics);
                ((AdsController) adsControl).setAdNetwork(ad);
            }
        });

    }

    // ========================= event propagation ==========================================

    private void initSystemUiFlags() {
        // Immersive sticky full screen with hidden navigation; the earlier applySystemUiVisibility
        // call in onCreate runs before this, while the value is still 0.
        systemUiFlags
                = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    @Override
    public void onSettingChanged(final AppSettings settings, final int changeFlags, int source) {
        // Posting to the UI thread keeps the relayout on the thread that owns the views, whichever
        // thread raised the change.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // change flag 8 triggers a board relayout
                if ((changeFlags & 8) > 0 && boardLayout != null) {
                    // Example: onPostResume notifies with 2060, and 2060 & 8 is 8, so every resume
                    // relays out the board.
                    boardLayout.relayout(settings.isRightHand());
                }
            }
        });
    }

    @Override
    public void onEvent(int what, MainSession session, Object user) {

        // session events 1 and 4 refresh the session; event 1 also continues app init
        if (what == 1 || what == 4) {
            session.shouldShowAd();

            if (what == 1) {
                Bundle initEvent = new Bundle();
                initEvent.putString("INIT_TIME", "ACT_PREMIUM_CHECK");
                // INIT_TIME is set to ACT_PREMIUM_CHECK, so the app_r_init event tells this path
                // apart from the remote config path.
                initRestoredApp(session, initEvent);
            }
        }
        // session event 9 updates the ads consent
        if (what == 9) {
            // Reads the session field through this.session rather than the session argument.
            adsControl.setConsent(this.session.isLoginExpiryBoth());
        }
    }

    @Override
    public void onUnlockChanged(AppSettings settings, int lockId, int operation) {
    }

    /**
     * Log firebase analytics event about incorrect json
     *
     * @param config RemoteConfig to check for an error
     */

    private void logRemoteConfig(RemoteConfig config) {
        if (config != null && config.getErrorMessage() != null) {
            PreferencesStorage.logError(firebaseAnalytics, "JSON", "RemoteConfig_" + config.getConfigLabel(), config.getErrorMessage());
        }
    }

    /**
     * Log launch intent source (start)
     *
     * @param unused firebase analytics
     */

    private void logLaunchIntent(FirebaseAnalytics unused) {
        boolean isFirebaseMessage = false;
        String uuid = "?";
        Intent intent;
        String source;

        try {
            intent = getIntent();
            String launchAction = intent.getAction();
            uuid = intent.getStringExtra(Intent.EXTRA_TEXT);
            // Example: an action equal to startAction with EXTRA_TEXT "abc" gives source
            // "NOTIF-abc"; any other action gives "LAUNCH", and uuid is still stored as the
            // status.
            if (launchAction != null && startAction.equals(launchAction)) {
                isFirebaseMessage = true;
            }

            source = "LAUNCH";
            if (isFirebaseMessage) {
                source = "NOTIF";
            }

            if (isFirebaseMessage) {
                if (uuid != null && uuid.length() > 0) {
                    source = source + "-" + uuid;
                }
                // cancelAll clears every notification this app has shown, not only the one that
                // launched it.
                NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            }

            session.getNotifier().setScreen(source);
            session.getNotifier().setStatus(uuid);
        } catch (Exception e) {
            // isFirebaseMessage keeps the value it had before the failure, so a throw after the
            // action check reports NOTIF-EXC.
            if (isFirebaseMessage) {
                session.getNotifier().setScreen("NOTIF-EXC");
            } else {
                session.getNotifier().setScreen("UNKN-EXC");
            }
        } finally {
            if (isFirebaseMessage) {
                // In finally, so a notification launch is reported with its uuid even when the
                // notifier calls threw.
                analytics.reportNotification("launch", uuid);
            }
        }
    }

    private void attachScreens() {
        // Lets screenRouter hear status changes from the BubblePresenter game engine.
        gameEngine.addStatusListener(screenRouter);
    }

    /**
     * The activity adds itself to both the session and its settings, so its listener
     * callbacks receive session and settings events.
     */
    private void registerListeners(MainSession session) {
        // Each listener must already be constructed; onCreate calls this only after every screen
        // and controller is assigned.
        session.addObserver(mainMenuScreen);
        session.addObserver(scorePanelController);
        session.addObserver(this);

        session.getSettings().addListener(screenEffectListener);
        session.getSettings().addListener(mainMenuScreen);
        session.getSettings().addListener(hintAnimator);
        session.getSettings().addListener(mainMenuPresenter);
        session.getSettings().addListener(boardLayout);
        session.getSettings().addListener(this);
        session.getSettings().addListener(screenRouter);
        session.getSettings().addListener(playButtonController);
        session.getSettings().addListener(scorePanelController);
        session.getSettings().addListener(feedbackLogger);
        session.getSettings().addListener(boardStatusPanel);
        session.getSettings().addListener(gameOptionsPanel);

        session.getNotifier().addListener(screenRouter);
    }

    public void registerGameEngine(final GameEngine gameEngine) {
        // Later ServiceLocator lookups of GameEngine return this exact captured instance, not a
        // new one.
        ServiceLocator.getInstance().register(GameEngine.class, new ValueSupplier() {
            @Override
            public GameEngine get() {
                return gameEngine;
            }
        });
    }

    private void registerScreenTransitions(Navigator navigator, ViewGroup mainPane, SolitaireLayout solitaireLayout, BoardLayout boardLayout) {
        // One MainScreenTransitions instance serves every pair through HOME below, and its
        // callback refreshes the menu background and start button from the current session.
        MainScreenTransitions starter = new MainScreenTransitions(mainPane, navigator, () -> {
            mainMenuScreen.refreshBackground(session);
            mainMenuScreen.updateStartButton(session);
        });
        // Transitions are keyed by from and to screen; a pair not registered here, such as SCORE
        // to SETTINGS, gets no transition from this method.
        navigator.registerTransition("MAIN_SCREEN/START", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/HOME", "MAIN_SCREEN/PLAY", starter);
        navigator.registerTransition("MAIN_SCREEN/PLAY", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/SCORE", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/HOME", "MAIN_SCREEN/SETTINGS", starter);
        navigator.registerTransition("MAIN_SCREEN/SETTINGS", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/HOME", "MAIN_SCREEN/FEEDBACK", starter);
        navigator.registerTransition("MAIN_SCREEN/FEEDBACK", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/HOME", "MAIN_SCREEN/SHOP", starter);
        navigator.registerTransition("MAIN_SCREEN/SHOP", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/HOME", "MAIN_SCREEN/RESULTS", starter);
        navigator.registerTransition("MAIN_SCREEN/RESULTS", "MAIN_SCREEN/HOME", starter);
        navigator.registerTransition("MAIN_SCREEN/HOME", "MAIN_SCREEN/CHALLENGES", starter);
        navigator.registerTransition("MAIN_SCREEN/CHALLENGES", "MAIN_SCREEN/HOME", starter);

        // PLAY and SCORE switch through the score panel controller in both directions.
        ScoreTransitions scoreStarter = new ScoreTransitions(mainPane, navigator, scorePanelController);
        navigator.registerTransition("MAIN_SCREEN/PLAY", "MAIN_SCREEN/SCORE", scoreStarter);
        navigator.registerTransition("MAIN_SCREEN/SCORE", "MAIN_SCREEN/PLAY", scoreStarter);

        // add challenges to main navigation
        ChallengeNavigationController challengeStarter = new ChallengeNavigationController(mainPane);
        // The challenge controller covers moves between CHALLENGES and PLAY or SETTINGS; HOME and
        // CHALLENGES use the main transitions above.
        navigator.registerTransition("MAIN_SCREEN/PLAY", "MAIN_SCREEN/CHALLENGES", challengeStarter);
        navigator.registerTransition("MAIN_SCREEN/CHALLENGES", "MAIN_SCREEN/PLAY", challengeStarter);
        navigator.registerTransition("MAIN_SCREEN/CHALLENGES", "MAIN_SCREEN/SETTINGS", challengeStarter);
        navigator.registerTransition("MAIN_SCREEN/SETTINGS", "MAIN_SCREEN/CHALLENGES", challengeStarter);
    }

    /**
     * The AdsController cast requires adsControl to be that type.
     */
    private void registerGameListeners(GameController gameController) {
        // Board events go to progress, routing, bubble, score panel, ads and main menu; move
        // events go only to screenRouter, and state events only to mainMenuPresenter.
        gameController.addBoardListener(session.getProgress());
        gameController.addBoardListener(screenRouter);
        gameController.addBoardListener(bubbleController);
        gameController.addBoardListener(scorePanelController);
        gameController.addBoardListener((AdsController) adsControl);
        gameController.addStateListener(mainMenuPresenter);
        gameController.addBoardListener(mainMenuPresenter);
        gameController.addMoveListener(screenRouter);
    }

    private void registerNavigationListeners() {
        // consentDialog is the only listener added with true; every other one passes false.
        navigator.addListener(consentDialog, true);
        navigator.addListener(bubbleController, false);
        navigator.addListener(settingsController, false);
        navigator.addListener(screenRouter, false);
        navigator.addListener(mainMenuPresenter, false);
        navigator.addListener(scoreEventListener, false);
        navigator.addListener(feedbackLogger, false);
        navigator.addListener(mainMenuScreen, false);
        navigator.addListener(playButtonController, false);
        navigator.addListener(scorePanelController, false);
        navigator.addListener(feedbackMenu, false);
        navigator.addListener(resultsScreen, false);
        navigator.addListener(boardStatusPanel, false);
        navigator.addListener(shopHudScreen, false);
        navigator.addListener(screenEffectListener, false);
        navigator.addListener(hintAnimator, false);
    }

    /**
     * Attach main progress to rotator hud
     *
     * @param rotator ItemRotator
     */

    private void attachHud(ItemRotator rotator) {
        rotator.addListener(shopHudScreen);
    }

    /**
     * Called both from the remote config callback and from session event 1. setReady runs
     * before posting, so only the first call that finds the session ready at START schedules the
     * HOME navigation. INIT_CONTEXT example: "APPINIT_T_MAIN_SCREEN/START".
     */
    private void initRestoredApp(final MainSession session, final Bundle initEvent) {
        try {
            initEvent.putString("INIT_CONTEXT", "APPINIT_" + (this.session.isActivatedAndConfirmed() ? "T" : "F") + "_" + navigator.getCurrent());

            // All three must hold: activated and confirmed, not yet ready, and still on START;
            // after setReady, later calls only record INIT_CONTEXT and log nothing.
            if (this.session.isActivatedAndConfirmed() && !this.session.isReady() && "MAIN_SCREEN/START".equals(navigator.getCurrent())) {

                this.session.setReady();
                // After a one-second delay on the main pane's handler, the runnable navigates to
                // HOME at once, then starts ads and logs app_r_init with the collected INIT_TIME
                // and INIT_CONTEXT.
                mainPane.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mainMenuScreen.refreshBackground(session);

                            mainMenuScreen.updateStartButton(session);

                            navigator.navigateNow("MAIN_SCREEN/HOME", true, null);

                            initAds();
                            if (firebaseAnalytics != null && (initEvent != null)) {
                                firebaseAnalytics.logEvent("app_r_init", initEvent);
                            }
                        } catch (Exception unusedEx) {
                        }
                    }
                }, 1000L);
            }
        } catch (Exception ex) {
            // An exception before scheduling still logs app_r_init, with INIT_CONTEXT set to
            // ERROR.
            if (firebaseAnalytics != null && (initEvent != null)) {
                initEvent.putString("INIT_CONTEXT", "ERROR");
                firebaseAnalytics.logEvent("app_r_init", initEvent);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the override statics must already be set when the activity
        // starts.
        super.attachBaseContext(LocaleContextWrapper.wrap(base, overrideDeviceId, overrideAppVersion));
    }

    @Override
    public String getNetworkType() {
        // Returns "error" if the lookup throws, "not_connected" when there is no active network or
        // it is neither connected nor connecting, and otherwise the type name, such as "WIFI".
        String ret = "error";

        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();

            if (ni != null && ni.isConnectedOrConnecting()) {
                ret = ni.getTypeName();
            } else {
                ret = "not_connected";
            }
        } catch (Exception e) {
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        boolean handled;
        // The presenter handles back first; the default back behaviour runs only when it is null
        // or returns false.
        handled = mainMenuPresenter != null && mainMenuPresenter.onBackPressed();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();

        // == firebase ==
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analytics = new AnalyticsTracker(firebaseAnalytics);
        installTime = getFirstInstallTime();

        CalendarDate installDate = new CalendarDate(installTime);
        CalendarDate today = new CalendarDate(System.currentTimeMillis());

        // The session needs the country code and both dates at construction, so install time is
        // read first; analytics exists first because later steps take it.
        session = new MainSession(getCountryCode(), installDate, today);

        // Runs after the session exists because it writes the launch source and status to the
        // session notifier.
        logLaunchIntent(firebaseAnalytics);

        serviceHandle = AppInitializer.initServices(this, session, firebaseAnalytics);
        SvgLoader.loadAssets(this);

        cardResourceCache = new SparseArray(70 + 15 + 15);

        // screen info
        ScreenMetrics.setScreenInfo(ScreenInfo.fromContext(this));

        // The content view must be set before findViewById, and mainPane is needed by every screen
        // and controller built below.
        setContentView(LayoutIds.main);

        mainPane = findViewById(ViewIds.mainPane);
        taskRunner = (ResultCallback) ServiceLocator.getInstance().getService(ResultCallback.class);
        navigator = (Navigator) ServiceLocator.getInstance().getService(Navigator.class);
        // The game engine is a BubblePresenter bound to the main pane; registerGameEngine later
        // publishes it through ServiceLocator.
        gameEngine = new BubblePresenter(mainPane, firebaseAnalytics);

        AppInitializer.initDeckProviders(session, firebaseAnalytics);
        applySystemUiVisibility();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on always

        // Both layouts are built before initSettings, which calls into them.
        solitaireLayout = new SolitaireLayout(ScreenMetrics.getScreenInfo(), mainPane, session.getSettings());
        boardLayout = new BoardLayout(ScreenMetrics.getScreenInfo(), navigator, mainPane, firebaseAnalytics);

        initSettings();
        // feedback save util
        Storage ps = (Storage) ServiceLocator.getInstance().getService(Storage.class);
        // feedbackLogger is built early because BubbleController, PanelHolder and the IronSource
        // callback take it.
        feedbackLogger = new FeedbackLogger(session, ps, (NetworkClient) ServiceLocator.getInstance().getService(NetworkClient.class));

        // billing
        billingManager = new BillingPurchaseManager(this, session, taskRunner);

        // iron source
        adsControl = new AdsController(session, mainPane);

        // solitaire card board engine
        screenRouter = new ScreenRouter(this, mainPane, session.getSettings(), taskRunner);

        // user board event propagation
        gameController = new GameController(boardLayout, session, gameEngine);

        // Built after gameController, feedbackLogger and adsControl, which it takes; the consent
        // dialog, settings, game view, menu presenter, score listener and screen effects take it
        // in turn.
        bubbleController = new BubbleController(mainPane, gameController,
                feedbackLogger, session, this.firebaseAnalytics, navigator, adsControl, gameEngine,
                (ListCallback) ServiceLocator.getInstance().getService(ListCallback.class));

        // confirm
        consentDialog = new ConsentDialog(this, mainPane, session, firebaseAnalytics, bubbleController);

        // dialogs and sub-screens
        gameOptionsPanel = new GameOptionsPanel(session, mainPane, navigator);
        settingsController = new SettingsController(session, mainPane, solitaireLayout, firebaseAnalytics, navigator, gameOptionsPanel, bubbleController);
        gameViewBinder = new GameViewBinder(mainPane, solitaireLayout, session, navigator, gameController, bubbleController);

        hintAnimator = new HintAnimator(mainPane, session, navigator);
        // Needs billing, ads, the consent dialog, game controller, settings controller, bubble
        // controller and hintAnimator, so it comes after all of them; it also receives the
        // activity itself.
        mainMenuPresenter = new MainMenuPresenter(session, mainPane, solitaireLayout, billingManager, adsControl, consentDialog, gameController,
                settingsController, taskRunner, bubbleController, hintAnimator, firebaseAnalytics, this);

        feedbackScreen = new FeedbackScreen(session, mainPane, solitaireLayout, navigator,
                (NetworkClient) ServiceLocator.getInstance().getService(NetworkClient.class),
                screenRouter);
        menuClickListener = new MenuClickListener(session, mainPane, (ListCallback) ServiceLocator.getInstance().getService(ListCallback.class));

        menuPlayController = new app.ads.PlayButtonController(mainPane, session, navigator);
        panelHolder = new PanelHolder(mainPane, session, navigator, gameEngine, feedbackLogger);

        scoreEventListener = new ScoreEventListener(session, mainPane, bubbleController, screenRouter);

        mainMenuScreen = new MainMenuScreen(session, mainPane, solitaireLayout, navigator, screenRouter);

        scorePanelController = new ScorePanelController(mainPane, session, navigator);

        feedbackMenu = new FeedbackMenu(mainPane, session);
        resultsScreen = new ResultsScreen(mainPane, session, navigator);
        playButtonController = new PlayButtonController(mainPane, session, navigator, adsControl);
        shopHudScreen = new ShopHudScreen(mainPane, session, screenRouter, navigator);
        shopController = new app.ads.ShopController(mainPane, session, billingManager, bubbleController, firebaseAnalytics, taskRunner);

        screenEffectListener = new ScreenEffectListener(mainPane, bubbleController, navigator);
        boardStatusPanel = new BoardStatusPanel(mainPane, session, screenRouter, navigator);

        // Registration comes after every controller and screen is assigned, since the register
        // methods read those fields.
        registerNavigationListeners();
        attachScreens();
        registerListeners(session);
        billingManager.unregisterListener();
        registerGameListeners(gameController);
        registerScreenTransitions(navigator, mainPane, solitaireLayout, boardLayout);
        registerGameEngine(gameEngine);

        attachHud(session.getRotator());
        // Flags are computed here, so the applySystemUiVisibility call below is the first to apply
        // the immersive set.
        initSystemUiFlags();

        // Every layout pass of the pane calls onGlobalLayout, which reapplies the flags if they
        // were changed.
        mainPane.getViewTreeObserver().addOnGlobalLayoutListener(this);
        applySystemUiVisibility();

        // START must be current before remote config is requested, since initRestoredApp only
        // moves on from START.
        navigator.setCurrent("MAIN_SCREEN/START");

        Storage storage = (Storage) ServiceLocator.getInstance().getService(Storage.class);
        // Restores state here, which is why onStart skips its restore on the first start.
        restoreLocalPersistence(session, storage);

        // remote config and main menu
        initRemoteConfig(session.getConfigSlot());
        mainMenuScreen.refreshBackground(session);

        System.out.printf("SOL: ACTIVITY:onCreate - %dms - END\n", (System.currentTimeMillis() - startTime));

        Resources r = mainPane.getResources();
        // The session is enabled only when this string resource is longer than 10 characters.
        String s = r.getString(StringIds.validationText);

        // processing string resource
        session.setEnabled(s.length() > 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the billing client held by BillingPurchaseManager; AppInitializer.prepare
        // follows.
        billingManager.closeBillingClient();
        AppInitializer.prepare();

        System.out.printf("SOL: ACTIVITY:onDestroy()\n");
    }

    // System ui handling

    @Override
    public void onGlobalLayout() {
        // Example: if the bars are shown, visibility differs from systemUiFlags and the flags are
        // reapplied 3000 ms later; each mismatching layout pass posts one more such runnable.
        if (mainPane.getSystemUiVisibility() != systemUiFlags) {
            mainPane.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainPane.setSystemUiVisibility(systemUiFlags);
                }
            }, 3000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // IronSource is told about the pause; game timing is paused, the overlay hidden and the
        // feedback step count advanced, each field null-checked first.
        IronSource.onPause(this);
        System.out.printf("SOL: ACTIVITY:onPause()\n");

        if (gameController != null) {
            gameController.pauseWatch();
        }

        if (bubbleController != null) {
            bubbleController.hideOverlay();
        }

        if (feedbackLogger != null) {
            feedbackLogger.advanceStepCount();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        startTime = System.currentTimeMillis();

        applySystemUiVisibility();

        System.out.printf("SOL: ACTIVITY:onPostResume() - %dms\n", (System.currentTimeMillis() - startTime));

        Log.e("DEBUG", "Settings isLeftHand - " + session.getSettings().isLeftHand());
        // notify settings listeners with change flags 2060
        session.getSettings().notifySettingListeners(2060, 0);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        System.out.printf("SOL: ACTIVITY:onRestart()\n");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same current date updates the session timestamp and is passed to boardStatusPanel on
        // every resume.
        startTime = System.currentTimeMillis();
        CalendarDate curDate = new CalendarDate(System.currentTimeMillis());

        IronSource.onResume(this);

        if (session != null) {
            session.setTs(curDate);
        }

        if (gameController != null) {
            gameController.resumeWatch();
        }

        if (mainMenuPresenter != null) {
            // Presenter listeners are rebound on every resume.
            mainMenuPresenter.bindAllListeners();
        }

        if (bubbleController != null) {
            bubbleController.onReviewResumed();
        }

        if (feedbackLogger != null) {
            feedbackLogger.restoreStepCount();
        }

        if (boardStatusPanel != null) {
            boardStatusPanel.onGameChanged(curDate);
        }

        System.out.printf("SOL: ACTIVITY:onResume() - %dms\n", (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onStart() {
        super.onStart();

        startTime = System.currentTimeMillis();
        logAppStart(firebaseAnalytics);

        // startCount is 0 on the first start, whose state onCreate already restored through the
        // ServiceLocator Storage; later starts restore from a new PreferencesStorage.
        if (startCount > 0) {
            restoreLocalPersistence(session, new PreferencesStorage(this, firebaseAnalytics));
        }

        startCount++;

        lastEventTime = System.currentTimeMillis();

        System.out.printf("SOL: ACTIVITY:onStart() - %dms\n", (lastEventTime - startTime));
    }

    @Override
    public void onStop() {
        super.onStop();

        startTime = System.currentTimeMillis();

        // Uses a fresh PreferencesStorage on each stop; saveLocalPersistence does nothing if the
        // session is null.
        saveLocalPersistence(session, new PreferencesStorage(this, firebaseAnalytics));

        lastEventTime = System.currentTimeMillis();

        System.out.printf("SOL: ACTIVITY:onStop() - %dms\n", (lastEventTime - startTime));
    }

    private void applySystemUiVisibility() {
        // Applies whatever systemUiFlags holds at call time, which is 0 before initSystemUiFlags.
        mainPane.setSystemUiVisibility(systemUiFlags);
    }

    private void logAppStart(FirebaseAnalytics firebaseAnalytics) {
        long startMs = System.currentTimeMillis();
        Bundle params = new Bundle();
        String network = "";

        try {
            network = getNetworkType();
            params.putString("NETWORK", network);
        } catch (Exception ex) {
        } finally {
            // In finally, so app_start is logged even if the network lookup throws, then without
            // NETWORK; the time spent goes to the debug log.
            firebaseAnalytics.logEvent("app_start", params);

            startMs = (System.currentTimeMillis() - startMs);
            String message = String.format("log start (%s) %dms", network, startMs);

            Log.d("SOL", message);
        }
    }

    private void saveLocalPersistence(MainSession session, Storage ps) {
        try {
            // A null session or storage returns quietly; any exception from the session is logged,
            // not thrown.
            if (session == null || ps == null) {
                return;
            }
            session.importFrom(ps);
        } catch (Exception e) {
            Log.e("SOL", "restoreLocalPersistence()", e);
        }
    }

    private void restoreLocalPersistence(MainSession session, Storage ps) {
        try {
            if (session == null || ps == null) {
                return;
            }

            // The broadcaster and the AdsController table are attached before exportTo, then
            // refreshItems follows; the cast requires adsControl to be an AdsController.
            session.setBroadcaster(ps);
            session.addRelatedTable((AdsController) adsControl);
            session.exportTo(ps);
            session.refreshItems();
        } catch (Exception e) {
            Log.e("SOL", "restoreLocalPersistence()", e);
        }
    }
}
