/*
 * Connects the main menu and in-game buttons of a solitaire screen to navigation, game actions and
 * analytics events. The constructor only resolves views and services, and no click does anything
 * until bindAllListeners has run. A screen change takes a ticket from layout.lock, stores it in
 * pendingTicket and passes restoreTicketCallback or finishedCallback to navigator.navigate, so the
 * ticket is released when the transition finishes. In-game actions such as hint, undo and
 * auto-play use acquireTestLock instead, which takes and releases a ticket at once. Game events
 * arrive through onUpdate and onMove, and navigator callbacks reset highlights and counters before
 * and after each screen change.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.OptionScaledTextView;
import com.galrorix.cards.solitaire.ui.views.ScaledTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.animation.AnimatorChain;
import app.animation.ViewAnimations;
import app.billing.BillingPurchaseManager;
import app.board.HintAnimator;
import app.init.Titled;
import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.navigation.Transition;
import app.session.AppSettings;
import app.session.InteractionState;
import app.session.MainSession;
import app.cards.CardStyles;
import app.util.Callback;
import app.util.SerialTaskRunner;
import app.util.Task;

import gameprovider.CompletionListener;
import gameprovider.DeckProvider;
import gameprovider.ListCallback;
import gameprovider.ResultCallback;
import gameprovider.ServiceLocator;

import sharing.UrlConstants;

import solitaire.GameState;
import solitaire.Move;
import solitaire.SolitaireGame;

/**
 * Drives the main menu and in-game buttons. Every screen change takes a ticket from
 * layout.lock first. A ticket above 0 means the lock was granted. lastTicket records every
 * attempt, and pendingTicket holds the ticket that a transition callback must release.
 */
public class MainMenuPresenter implements SolitaireGame.GameListener, AppSettings.SettingsListener, NavigationListener, GameController.StateListener {
    /**
     * Package-private so that ArrowAnimationListener can read the stage and apply the selection.
     */
    MainSession session;
    /**
     * Package-private, like leftOptionText, because ArrowAnimationListener writes the new option
     * value into both labels.
     */
    OptionScaledTextView rightOptionText;
    OptionScaledTextView leftOptionText;
    /**
     * Lets startPlay show an interstitial or the welcome bubble only once. Either branch sets this
     * to false, and startPlayFlow sets it back to true when a deck load is actually attempted.
     */
    private boolean actionEnabled = true;
    private BillingPurchaseManager billingManager;
    private AdsControl adGate;
    private GameController gameScreen;
    private SettingsController overlayController;
    private InteractionState notifier;
    private SolitaireLayout layout;
    private HintAnimator hintAnimator;
    /**
     * Counts hint taps since PLAY was last entered. onBeforeNavigation resets it, as it does
     * undoCount.
     */
    private int hintCount = 0;
    private int undoCount;
    /**
     * With 5, every fifth hint (5, 10, 15 ...) also logs a "monetize" event. undoInterval does the
     * same for undo.
     */
    private int hintInterval = 5;
    private int undoInterval = 5;
    private MenuButton homeButton;
    private ConsentDialog consentDialog;
    private FirebaseAnalytics analytics;
    private MenuButton resultsButton;
    private MenuButton shopButton;
    /**
     * Runs the waitCallback task and then delivers its result to challengesCallback, which
     * startChallenge relies on.
     */
    private ResultCallback taskRunner;
    private Titled connectionInfo;
    private ListCallback playService;
    private ViewGroup optionsContainer;
    private TextView versionText;
    private MenuButton undoButton;
    private MenuButton playButton;
    private MenuButton playGameButton;
    private MenuButton optionsButton;
    private MenuButton resumeButton;
    private Navigator navigator;

    private BubbleController bubbleController;

    private MenuButton configButton;
    private MenuButton layoutButton;
    private ScaledTextView promoText;
    private View leftArrow;
    private View rightArrow;
    private MenuButton feedbackButton;
    private MenuButton rewardsButton;
    /**
     * Overwritten by every loadPlayDeck call, so only the latest request's listener stays
     * referenced here.
     */
    private CompletionListener deckLoadCallback;
    /**
     * 0 means no ticket is held. Each release path unlocks this value and then sets it back to 0.
     */
    private long pendingTicket;
    private long lastTicket;
    private View bottomBar;
    private MenuButton shareButton;
    private TextView statusText;
    private View homeRoot;
    private ViewGroup root;
    private MenuButton challengesButton;
    private Context context;

    /**
     * Resolves Navigator and ListCallback through ServiceLocator and caches every menu view.
     * Attaching listeners is left to bindAllListeners, so calling that method is required before
     * any button responds.
     */
    public MainMenuPresenter(MainSession session, ViewGroup root, SolitaireLayout layout, BillingPurchaseManager billingManager,
                             AdsControl adGate, ConsentDialog consentDialog, GameController gameScreen,
                             SettingsController overlayController, ResultCallback taskRunner,
                             BubbleController bubbleController, HintAnimator hintAnimator, FirebaseAnalytics analytics, Titled connectionInfo) {
        this.root = root;
        this.consentDialog = consentDialog;
        this.context = root.getContext();
        this.billingManager = billingManager;
        this.gameScreen = gameScreen;
        this.overlayController = overlayController;
        this.session = session;
        this.notifier = session.getNotifier();
        this.layout = layout;
        this.adGate = adGate;
        this.taskRunner = taskRunner;
        this.connectionInfo = connectionInfo;
        this.hintAnimator = hintAnimator;
        this.navigator = (Navigator) ServiceLocator.getInstance().getService(Navigator.class);
        this.playService = (ListCallback) ServiceLocator.getInstance().getService(ListCallback.class);
        this.bubbleController = bubbleController;
        this.analytics = analytics;

        this.homeRoot = root.findViewById(ViewIds.homeRoot);
        this.shareButton = (MenuButton) root.findViewById(ViewIds.shareButton);

        this.resumeButton = (MenuButton) root.findViewById(ViewIds.resumeButton);
        this.playButton = (MenuButton) root.findViewById(ViewIds.startButton);
        this.versionText = (TextView) root.findViewById(ViewIds.versionText);
        this.statusText = (TextView) root.findViewById(ViewIds.statusText);
        this.challengesButton = (MenuButton) root.findViewById(ViewIds.challengesButton);
        this.rewardsButton = (MenuButton) root.findViewById(ViewIds.feedbackButton);
        this.configButton = (MenuButton) root.findViewById(ViewIds.configButton);
        this.bottomBar = root.findViewById(ViewIds.bottomBar);
        this.feedbackButton = (MenuButton) root.findViewById(ViewIds.feedbackButton);
        this.shopButton = (MenuButton) root.findViewById(ViewIds.shopButton);
        this.resultsButton = (MenuButton) root.findViewById(ViewIds.resultsButton);
        this.optionsButton = (MenuButton) root.findViewById(ViewIds.optionsButton);
        this.playGameButton = (MenuButton) root.findViewById(ViewIds.playGameButton);
        this.undoButton = (MenuButton) root.findViewById(ViewIds.undoButton);
        this.layoutButton = (MenuButton) root.findViewById(ViewIds.layoutButton);
        this.leftArrow = root.findViewById(ViewIds.leftArrow);
        this.rightArrow = root.findViewById(ViewIds.rightArrow);
        this.leftOptionText = (OptionScaledTextView) root.findViewById(ViewIds.leftOptionText);
        this.rightOptionText = (OptionScaledTextView) root.findViewById(ViewIds.rightOptionText);
        this.optionsContainer = (ViewGroup) root.findViewById(ViewIds.optionsContainer);

        this.promoText = (ScaledTextView) root.findViewById(ViewIds.promoText);
        this.homeButton = (MenuButton) root.findViewById(ViewIds.homeButton);
    }

    /**
     * Ignores the Boolean it receives. It only clears the busy state of the tapped button, if any,
     * and opens CHALLENGES. restoreTicketCallback then releases the ticket that startChallenge
     * left in pendingTicket.
     */
    private SerialTaskRunner.ResultCallback challengesCallback(View button) {
        return new SerialTaskRunner.ResultCallback() {
            @Override
            public void onResult(Object result) {
                onChallengeResult((Boolean) result);
            }

            public void onChallengeResult(Boolean result) {
                if (button != null)
                    ((MenuButton) button).stopBusyIndicator();
                navigator.navigate("MAIN_SCREEN/CHALLENGES", false, 0, new Object[0], restoreTicketCallback());
            }
        };
    }

    /**
     * If the settings overlay is open, the tap only closes it and does not auto-play. A second tap
     * is needed to start.
     */
    private void tryStartGame(View view) {
        if (!isGameScreenReady() || !this.acquireTestLock())
            return;

        if (!this.isOverlayClosed()) {
            this.overlayController.returnToHome(false, true);
            return;
        }

        // Auto-play starts before the button animation, so the animation does not delay the game.
        this.gameScreen.playAuto(Integer.MAX_VALUE);
        ViewAnimations.presetSecond(view).start();
    }

    /**
     * The start time is read and the elapsed time subtracted at once, so the sleep lasts about
     * waitPeriod ms (350 from startChallenge gives a wait of about 350 ms). The task returns true,
     * which satisfies the Boolean cast in challengesCallback.
     */
    private Task waitCallback(int waitPeriod) {
        return new Task() {
            @Override
            public Boolean run() {
                long ts = System.currentTimeMillis();
                sleepFor(waitPeriod - (System.currentTimeMillis() - ts));
                return true;

            }
        };
    }

    /**
     * Shares the guard order used by onUndoClicked and tryStartGame: board interactable, then the
     * test lock, then the overlay. An open overlay is closed and the hint is skipped.
     */
    private void onHintClicked(View view) {
        if (!isGameScreenReady() || !this.acquireTestLock()) {
            return;
        }

        if (!this.isOverlayClosed()) {
            this.overlayController.returnToHome(false, true);
            return;
        }

        this.logMenuAction("hint");

        if (view instanceof MenuButton)
            ((MenuButton) view).startBusy(false);

        // The increment comes before the modulo test, so the first monetize label is "hint5"
        // rather than "hint0".
        this.hintCount++;
        if (this.hintCount % this.hintInterval == 0)
            this.logMonetizeAction("action", "hint" + this.hintCount);
        this.gameScreen.playHint();
    }

    /**
     * DAY is the number of days from the install date to today.
     */
    private Bundle buildSessionBundle(MainSession session, String action) {
        // Builds the properties for "first_play". Every value is stored as a string, including the
        // numeric counters.
        Bundle eventProps = new Bundle();

        eventProps.putString("DAY", String.valueOf(session.getRegionIndex()));
        eventProps.putString("PLAY_DAY", String.valueOf(session.getOverflow()));
        eventProps.putString("CONFIG", session.defaultsConfig.getConfigLabel());
        eventProps.putString("THEME", CardStyles.getThemeName());

        eventProps.putString("PLAY_COUNT_TTL", String.valueOf(session.getProgress().getTotalPlays()));

        eventProps.putString("action", action);
        return eventProps;
    }

    /**
     * Follows the same guards as onHintClicked, but logs the menu action before the monetize
     * check.
     */
    private void onUndoClicked(View view) {
        if (!this.isGameScreenReady() || !this.acquireTestLock()) {
            return;
        }

        if (!this.isOverlayClosed()) {
            this.overlayController.returnToHome(false, true);
            return;
        }

        this.undoCount++;

        this.logMenuAction("undo");
        if (this.undoCount % this.undoInterval == 0)
            this.logMonetizeAction("action", "undo" + this.undoCount);

        if (view instanceof MenuButton) {
            ((MenuButton) view).startBusy(false);
        }

        // When undo reports false, meaning nothing was undone, a help bubble is shown after 100.
        if (!this.gameScreen.undo()) {
            this.bubbleController.showHelpBubble(100);
        }
    }


    /**
     * With release true, the PLAY ticket is unlocked before the game starts, so the started game
     * can take the layout lock itself. playEndedState is the deck that loadPlayDeck received.
     */
    private Transition.TransitionCallback finishedCallback(final boolean release, final GameState playEndedState) {
        return new Transition.TransitionCallback() {
            @Override
            public void onDone() {
                if (release) {
                    layout.unlock(pendingTicket);
                    pendingTicket = 0L;
                }
                gameScreen.start(playEndedState);
            }
        };
    }

    /**
     * start true reports the started count for this state, and false reports the finished count.
     * The "outcome" value is only derived for end events.
     */
    private Bundle buildGameBundle(MainSession session, GameState result, boolean start) {
        Bundle eventProps = new Bundle();

        eventProps.putString("THEME", CardStyles.getThemeName());
        eventProps.putString("DECOR", session.getSettings().getDecorSetName());
        eventProps.putString("TYPE", session.getGameTypeName());
        eventProps.putString("DAY", String.valueOf(session.getRegionIndex()));
        eventProps.putString("PLAY_DAY", String.valueOf(session.getOverflow()));
        eventProps.putString("CARDF", session.getSettings().getCardSizeName());
        eventProps.putString("CONFIG", session.defaultsConfig.getConfigLabel());

        if (start)
            eventProps.putString("PLAY_COUNT", String.valueOf(session.getProgress().getStartedCount(result, -1)));
        else
            eventProps.putString("PLAY_COUNT", String.valueOf(session.getProgress().getFinishedCount(result, -1)));

        eventProps.putString("PLAY_COUNT_TTL", String.valueOf(session.getProgress().getTotalPlays()));

        eventProps.putString("SOURCE", session.getNotifier().getScreen());

        // A start event, or an end event with a null state, stays "started". An end state that can
        // award points becomes "finished" and any other becomes "stopped". A non-null hint
        // overrides both and gives "rewarded".
        String outcome = "started";
        if (result != null && !start) {
            outcome = result.canAwardPoints() ? "finished" : "stopped";

            if (result.hint != null)
                outcome = "rewarded";
        }

        eventProps.putString("outcome", outcome);
        // Only the first character of "true" or "false" is kept, upper-cased. Rules known, with
        // both modes and the tutorial enabled, gives "RLK-T/CNT-PA+/TUT-A".
        String tag = "RLK-" + String.valueOf(session.getProgress().isRulesKnown()).toUpperCase().charAt(0) +
                "/CNT-" + (session.isLoginExpiryBoth() ? "PA+" : "FBA") +
                "/TUT-" + (session.isEnabled() ? "A" : "U");

        eventProps.putString("TAGS", tag);
        eventProps.putString("CONN", connectionInfo.getNetworkType());
        return eventProps;
    }

    /**
     * The ticket is taken before the deck is requested, so a second tap while loading fails the
     * lock and returns. A successful load releases it through finishedCallback(true, ...) once
     * PLAY is shown, a load with no game at once.
     */
    private void loadPlayDeck(final MenuButton startButton, Object reason) {
        // The lock is taken before the busy indicator and the deck request. A failed lock
        // therefore leaves the button untouched.
        long ticket = layout.lock("play/pNext");
        this.lastTicket = ticket;
        if (ticket <= 0)
            return;

        // Stored before the provider is called, so whichever callback runs later releases this
        // ticket.
        pendingTicket = ticket;
        startButton.startBusy(true);
        DeckProvider deckProvider = (DeckProvider) ServiceLocator.getInstance().getService(DeckProvider.class);

        deckLoadCallback = new CompletionListener() {
            @Override
            public void onDone(Object result, boolean success, Exception error) {
                onDeckLoaded((GameState) result, success, error);
            }

            public void onDeckLoaded(GameState playEndedState, boolean success, Exception ex) {
                startButton.stopBusyIndicator();
                if (playEndedState != null) {
                    // "first_play" with "start" is sent only while no game has been finished yet.
                    if (session.getProgress().getFinishedGames() == 0)
                        reportFirstPlay(session, "start");

                    analytics.logEvent("play_start", buildGameBundle(session, playEndedState, true));

                    System.out.printf("SOL, playing deck %s\n", playEndedState.getText());

                    // The state travels as the navigation parameter. finishedCallback(true, ...)
                    // unlocks the ticket and then starts that same state.
                    navigator.navigate("MAIN_SCREEN/PLAY", false, 0, new Object[]{playEndedState}, finishedCallback(true, playEndedState));
                } else {
                    System.out.printf("SOL, nothing to play, result null \n");
                    analytics.logEvent("play_start_fail", buildGameBundle(session, null, true));
                    // Nothing to show, so the play ticket is given back here.
                    restoreTicketCallback().onDone();
                }
            }
        };

        deckProvider.provide(session, reason, deckLoadCallback);
    }

    /**
     * pendingTicket is read when onDone runs, not when the callback is created. If another handler
     * replaced it in the meantime, the newer ticket is the one released.
     */
    private Transition.TransitionCallback restoreTicketCallback() {
        return new Transition.TransitionCallback() {
            @Override
            public void onDone() {
                layout.unlock(pendingTicket);
                pendingTicket = 0L;
            }
        };
    }

    /**
     * At stage 4 a deck loads only if hasMinLevel holds, and the reason is dropped. Otherwise the
     * start prompt appears and no ticket is taken. Outside stage 4 the reason is passed on.
     */
    private void startPlayFlow(final MenuButton startButton, Object reason) {
        if (session.getStage() == 4) {
            if (session.hasMinLevel()) {
                actionEnabled = true;
                loadPlayDeck(startButton, null);
            } else
                bubbleController.showStartPrompt();
            return;
        }

        actionEnabled = true;
        loadPlayDeck(startButton, reason);
    }

    /**
     * Reuses a still-pending ticket through relock. If that succeeds, the navigation's
     * restoreTicketCallback releases it. If there is no pending ticket or relock fails, a fresh
     * internal lock is taken.
     */
    private void handleGameEnd(GameState playEndedState) {
        if (this.pendingTicket > 0L) {
            long ticket = layout.relock("end()", this.pendingTicket);
            if (ticket > 0L) {
                this.navigateAfterPlay(playEndedState);
                return;
            }
        }

        long expiredTicket = layout.lockInternal("end()", false);
        this.lastTicket = expiredTicket;
        if (expiredTicket <= 0L) {
            return;
        }

        this.pendingTicket = expiredTicket;
        this.navigateAfterPlay(playEndedState);
        // Off PLAY nothing navigates, so the ticket taken here is given back at once.
        if (!"MAIN_SCREEN/PLAY".equals(this.navigator.getCurrent()))
            this.restoreTicketCallback().onDone();
    }

    /**
     * Exceptions are logged and swallowed, so an analytics failure never interrupts play.
     */
    private void reportFirstPlay(MainSession session, String progress) {
        try {
            Bundle eventProps = buildSessionBundle(session, progress);

            this.analytics.logEvent("first_play", eventProps);
        } catch (Exception e) {
            Log.e("SOL", "exception during FB(2) reporting clicks: ", e);
        }
    }

    /**
     * Does nothing unless PLAY is current. Otherwise it closes the game before leaving, with a
     * delay value of 200.
     */
    private void navigateAfterPlay(GameState playEndedState) {
        if (!"MAIN_SCREEN/PLAY".equals(this.navigator.getCurrent()))
            return;

        this.gameScreen.closeGame();

        // A state in the tableau phase or one that can award points goes to SCORE, and any other
        // goes to HOME. Both release the ticket through restoreTicketCallback.
        if (playEndedState.isTableauPhase() || playEndedState.canAwardPoints()) {
            this.navigator.navigate("MAIN_SCREEN/SCORE", false, 200, new Object[]{playEndedState}, this.restoreTicketCallback());
        } else {
            this.navigator.navigate("MAIN_SCREEN/HOME", false, 200, new Object[]{playEndedState}, this.restoreTicketCallback());
        }
    }

    /**
     * Package-private and final because ArrowAnimationListener calls it. Like every analytics
     * helper here, it swallows exceptions.
     */
    final void logMenuAction(String action) {
        try {
            Bundle eventProps = new Bundle();
            eventProps.putString("action", action);
            this.analytics.logEvent("menu_action", eventProps);

        } catch (Exception e) {
            Log.e("SOL", "exception during FB(2) reporting clicks: ", e);
        }
    }

    /**
     * Sends one key/value pair under "monetize". Callers pass "action" with labels such as
     * "undo10".
     */
    private void logMonetizeAction(String param, String value) {
        try {
            Bundle eventProps = new Bundle();
            eventProps.putString(param, value);
            this.analytics.logEvent("monetize", eventProps);

        } catch (Exception e) {
            Log.e("SOL", "exception during FB(2) reporting clicks: ", e);
        }
    }

    private boolean isOverlayClosed() {
        return !this.overlayController.isSettingsVisible();
    }

    /**
     * Only checks that the lock is free. startChallenge then takes the real ticket and also checks
     * the screen.
     */
    private void onFightClicked(View view) {
        if (!this.acquireTestLock()) {
            return;
        }

        this.logMenuAction("fight");

        // The cast assumes this listener is bound to a MenuButton, as bindAllListeners does with
        // challengesButton.
        this.startChallenge((MenuButton) view);
    }

    private TextView findTextById(int id) {
        return (TextView) this.root.findViewById(id);
    }

    /**
     * The test lock is only a check. goHome takes the ticket that the HOME transition releases.
     */
    private void onGoHomeClicked(View b) {
        if (!this.acquireTestLock()) {
            return;
        }

        this.logMenuAction("goHome");


        this.goHome(b);
    }

    /**
     * view is the view the listener was bound to (promoText), so its animation runs on that view
     * rather than on the click source.
     */
    private void onPlayClicked(View view, View clickSource) {
        if (!"MAIN_SCREEN/PLAY".equals(this.navigator.getCurrent()))
            return;

        this.tryStartGame(view);
    }

    /**
     * Only works from HOME. A failed lock returns before the busy state or the logging happen.
     */
    private void onConfigClicked(View buttonView) {
        if (!"MAIN_SCREEN/HOME".equals(this.navigator.getCurrent()))
            return;

        long ticket = 0;
        ticket = this.layout.lock("logo_config");
        this.lastTicket = ticket;
        if (ticket <= 0)
            return;

        this.configButton.startBusy(false);
        this.logMenuAction("config");
        // Setting bit 0 makes onBeforeNavigation hide the config highlight the next time HOME is
        // shown.
        this.notifier.setUnlockBit(0);


        this.pendingTicket = ticket;
        // The SETTINGS screen receives 1 as its only parameter.
        this.navigator.navigate("MAIN_SCREEN/SETTINGS", false, 200, new Object[]{1}, this.restoreTicketCallback());
    }

    /**
     * Only works from HOME. The ticket is held until the SHOP transition's restoreTicketCallback
     * runs.
     */
    private void onShopClicked(View view) {
        if (!"MAIN_SCREEN/HOME".equals(this.navigator.getCurrent()))
            return;

        long ticket = this.layout.lock("shop");
        this.lastTicket = ticket;
        if (ticket <= 0)
            return;

        this.shopButton.startBusy(true);

        this.pendingTicket = ticket;
        this.logMenuAction("shop");
        this.navigator.navigate("MAIN_SCREEN/SHOP", false, 200, new Object[0], this.restoreTicketCallback());
    }

    /**
     * The button and label variants are kept apart so that only the button triggers the hint,
     * while the label just logs "hint.label".
     */
    private void onHintButtonClicked(View b) {
        this.onHintClicked(b);
    }

    private void onHintLabelClicked(View b) {
        this.logMenuAction("hint.label");
    }

    /**
     * Bound to optionsButton. On SETTINGS, SHOP, FEEDBACK, RESULTS and CHALLENGES it shows the
     * matching bubble after 300. On any other screen it only sets the busy state. No ticket is
     * taken.
     */
    private void onBackClicked(View bt) {
        ((MenuButton) bt).startBusy(false);
        if (this.navigator.isCurrent("MAIN_SCREEN/SETTINGS")) {
            this.bubbleController.showSettingsHint(300);
            return;
        }

        if (this.navigator.isCurrent("MAIN_SCREEN/SHOP")) {
            this.bubbleController.showShopPrompt(300);
            return;
        }

        if (this.navigator.isCurrent("MAIN_SCREEN/FEEDBACK")) {
            this.bubbleController.showFeedbackPrompt(300);
            return;
        }

        if (this.navigator.isCurrent("MAIN_SCREEN/RESULTS")) {
            this.bubbleController.showResultsHint(300);
            return;
        }

        if (this.navigator.isCurrent("MAIN_SCREEN/CHALLENGES")) {
            this.bubbleController.showTournamentInvite(300);
        }
    }

    /**
     * The listener is notified at once with 6 for a positive direction and 5 otherwise. The option
     * value itself only changes when ArrowAnimationListener runs after the 500 pulse.
     */
    private void animateOption(int direction, View view) {

        AnimatorChain chain = ViewAnimations.pulseAlpha(view, 500, new ArrowAnimationListener(this, direction));
        chain.start();

        this.session.getNotifier().notifyListeners(direction > 0 ? 6 : 5);
    }

    /**
     * Bound to homeRoot. In a consent region the consent dialog opens; elsewhere the privacy
     * policy URL opens with an ACTION_VIEW intent.
     */
    private void openStoreLink(View view) {
        if (this.session.isConsentRegion())
            consentDialog.showConsent();
        else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(UrlConstants.privacyPolicyUrl));

            root.getContext().startActivity(intent);
        }
    }

    /**
     * Follows the same HOME-only, lock-then-navigate pattern as onShopClicked, with the ticket
     * released when RESULTS is shown.
     */
    private void onResultsClicked(View view) {
        if (!"MAIN_SCREEN/HOME".equals(this.navigator.getCurrent()))
            return;

        long ticket = this.layout.lock("results");
        this.lastTicket = ticket;
        if (ticket <= 0)
            return;

        this.resultsButton.startBusy(true);
        this.pendingTicket = ticket;
        this.logMenuAction("results");

        this.navigator.navigate("MAIN_SCREEN/RESULTS", false, 200, new Object[0], this.restoreTicketCallback());
    }

    /**
     * Skipped while the view's tag reads "ANIMATING". The panel slides by three quarters of its
     * width: a 400 px view moves 300 px, holds for 3000 ms, and returns over 250 and 200 ms
     * phases.
     */
    private void showStatsPanel(View view) {
        if ((view.getTag() == null || !view.getTag().toString().equals("ANIMATING"))) {
            view.getWidth();
            float maxMove = view.getWidth() * 0.75F;

            this.findTextById(ViewIds.statsScore).setText("" + this.session.getProgress().getRecord().getScore());
            this.findTextById(ViewIds.statsLabel).setText(this.session.getProgress().getRecord().label.toString());
            // The region text is formatted with 5 as the argument to baseline.format.
            this.findTextById(ViewIds.statsRegion).setText(this.session.baseline.format(5));

            ViewAnimations.slideHoldAndReturn(view, 0f, maxMove, null, new int[]{250, 3000, 200}, true);
        }
    }

    /**
     * The chooser has a null title and shares the store URL as plain text. No ticket is taken.
     */
    private void shareGame(View view) {
        this.shareButton.startBusy(false);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, UrlConstants.playStoreUrl);
        shareIntent.setType("text/plain");
        Intent chooser = Intent.createChooser(shareIntent, null);

        root.getContext().startActivity(chooser);
    }

    /**
     * The play button and the play label log different actions, but both call startPlay with a
     * MenuButton. The label always passes playButton.
     */
    private void onPlayButtonClicked(View buttonView) {
        this.logMenuAction("play");
        this.startPlay((MenuButton) buttonView);
    }

    private void onPlayLabelClicked(View b) {
        this.logMenuAction("playLabel");
        this.startPlay(this.playButton);
    }

    /**
     * Bound to playGameButton. It only shows a hint bubble: on PLAY with the overlay closed and a
     * board state present, a tableau-phase state shows the home hint and any other state shows the
     * overlay hint.
     */
    private void onContinueClicked(View b) {
        if (!this.navigator.isCurrent("MAIN_SCREEN/PLAY")) {
            return;
        }

        if (!this.isOverlayClosed()) {
            this.overlayController.returnToHome(false, true);
            return;
        }

        if (this.gameScreen == null || this.gameScreen.getBoard() == null) {
            return;
        }

        if (this.gameScreen.getBoard().getState() == null)
            return;

        if (this.gameScreen.getBoard().getState().isTableauPhase())
            this.bubbleController.showHomeHint();
        else
            this.bubbleController.showOverlayHint();
    }

    /**
     * Only works with the overlay closed and on PLAY or SCORE. Setting bit 1 hides the layout
     * highlight on the next PLAY or SCORE entry, and the panel is opened with "P" or "S" to match
     * the current screen.
     */
    private void onUiConfigClicked(View view, View clickSource) {
        if (!this.isOverlayClosed() || (!this.navigator.isCurrent("MAIN_SCREEN/PLAY") && !this.navigator.isCurrent("MAIN_SCREEN/SCORE")))
            return;

        ((MenuButton) view).startBusy(false);
        this.logMenuAction("ui_config");
        this.notifier.setUnlockBit(1);
        this.overlayController.applyVariant(2);
        this.overlayController.openPanel(this.navigator.isCurrent("MAIN_SCREEN/PLAY") ? "P" : "S", 2, this.hintAnimator);
    }

    /**
     * Like onHintButtonClicked, only the button variant performs the action. The label variant
     * just logs.
     */
    private void onUndoButtonClicked(View b) {
        this.onUndoClicked(b);
    }

    private void onUndoLabelClicked(View b) {
        this.logMenuAction("undo.label");
    }

    public void bindFightListener(View view) {
        view.setOnClickListener(b -> this.onFightClicked(b));
    }

    public void bindGoHomeListener(View view) {
        view.setOnClickListener(b -> this.onGoHomeClicked(b));
    }

    /**
     * The bound view is passed as well as the click source, so onPlayClicked always animates the
     * view that was bound.
     */
    public void bindPlayListener(View view) {
        view.setOnClickListener((View b) -> this.onPlayClicked(view, b));
    }

    public void bindConfigListener(View view) {
        view.setOnClickListener(b -> this.onConfigClicked(b));
    }

    /**
     * Takes its own ticket without a screen check, so it can navigate to FEEDBACK from any screen
     * whenever the lock is free.
     */
    public void bindFeedbackListener(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                long ticket = layout.lock("feedback");
                lastTicket = ticket;

                if (ticket <= 0)
                    return;

                feedbackButton.startBusy(false);
                logMenuAction("feedback");
                // lastTicket equals ticket here, since it was assigned just above.
                pendingTicket = lastTicket;

                navigator.navigate("MAIN_SCREEN/FEEDBACK", false, 200, new Object[0], restoreTicketCallback());
            }
        });
    }


    public void bindShopListener(View button) {
        button.setOnClickListener(b -> this.onShopClicked(b));
    }

    public void bindHintListener(View button) {
        button.setOnClickListener(b -> this.onHintButtonClicked(b));

    }

    public void bindHintLabelListener(View label) {
        label.setOnClickListener(b -> this.onHintLabelClicked(b));
    }

    public void bindOptionsListener(View button) {
        button.setOnClickListener(b -> this.onBackClicked(b));
    }

    /**
     * index is the direction handed to ArrowAnimationListener: -1 for the left arrow and +1 for
     * the right one, as bindAllListeners sets.
     */
    public void bindArrowListener(View optionText, int index) {
        optionText.setOnClickListener(b -> this.animateOption(index, b));
    }

    public void bindRateListener(View button) {
        button.setOnClickListener(b -> this.openStoreLink(b));
    }

    public void bindResultsListener(View button) {
        button.setOnClickListener(b -> this.onResultsClicked(b));
    }

    public void bindStatsListener(View button) {
        button.setOnClickListener(b -> this.showStatsPanel(b));
    }

    public void bindShareListener(View button) {
        button.setOnClickListener(b -> this.shareGame(b));
    }

    public void bindPlayButtonListener(View button) {
        button.setOnClickListener(b -> this.onPlayButtonClicked(b));
    }

    public void bindPlayLabelListener(View label) {
        label.setOnClickListener(b -> this.onPlayLabelClicked(b));
    }

    public void bindContinueListener(View button) {
        button.setOnClickListener(b -> this.onContinueClicked(b));
    }

    /**
     * Like bindPlayListener, this passes the bound button so that onUiConfigClicked sets the busy
     * state on it.
     */
    public void bindUiConfigListener(View button) {
        button.setOnClickListener(b -> this.onUiConfigClicked(button, b));
    }

    public void bindUndoListener(View button) {
        button.setOnClickListener(b -> this.onUndoButtonClicked(b));
    }

    public void bindUndoLabelListener(View label) {
        label.setOnClickListener(b -> this.onUndoLabelClicked(b));
    }

    /**
     * An open overlay is closed first. From HOME or any unlisted screen it returns false, leaving
     * the back press to the caller. On the listed screens it returns true even when the test lock
     * fails and nothing navigates.
     */
    public boolean onBackPressed() {
        if (this.overlayController.isSettingsVisible()) {
            this.overlayController.returnToHome(false, true);
        }

        if (!"MAIN_SCREEN/SETTINGS".equals(this.navigator.getCurrent())
                && !"MAIN_SCREEN/FEEDBACK".equals(this.navigator.getCurrent())
                && !"MAIN_SCREEN/RESULTS".equals(this.navigator.getCurrent())
                && !"MAIN_SCREEN/SHOP".equals(this.navigator.getCurrent())
                && !"MAIN_SCREEN/PLAY".equals(this.navigator.getCurrent())
                && !"MAIN_SCREEN/SCORE".equals(this.navigator.getCurrent())
                && !"MAIN_SCREEN/CHALLENGES".equals(this.navigator.getCurrent())) {
            return false;
        }

        if (this.acquireTestLock())
            this.goHome(null);

        return true;
    }


    // opens next game, shows ad if needed
    public void startPlay(final MenuButton startButton) {
        // The test lock is only a check. The real ticket is taken later in loadPlayDeck.
        if (!this.acquireTestLock())
            return;

        // A non-null ended state means a game has already been played, and only then can an
        // interstitial be shown.
        GameState playEndedState = this.gameScreen.endedState;

        this.session.getNotifier().onPlayRequested();

        // Example: the first tap with ads due shows the interstitial and clears actionEnabled. If
        // the answer is false, play starts. If it is true, nothing starts, and the next tap skips
        // both branches because actionEnabled is still false.
        if (this.actionEnabled && playEndedState != null && adGate.shouldShowAds()) {
            this.actionEnabled = false;
            startButton.startBusy(false);

            this.adGate.showInterstitial(new Callback() {
                @Override
                public void onResult(Object result) {
                    onAnswer((Boolean) result);
                }

                public void onAnswer(Boolean ans) {
                    if (!ans) {
                        startPlayFlow(startButton, null);
                    }
                }
            }, false);
        } else if (this.actionEnabled && session.shouldSwitchRegion()) {
            this.actionEnabled = false;
            startButton.startBusy(false);

            this.bubbleController.showWelcomeBubble();
        } else {
            startPlayFlow(startButton, null);
        }
    }

    @Override
    public void onStateChanged(boolean active) {
        Log.d("activity", "user is active: " + active);
        if (!active) {
            this.resumeButton.startBlink(true);
        } else {
            this.resumeButton.stopBlinking();
        }
    }

    @Override
    public void onAfterNavigation(String screenName, Object[] params) {

        if (screenName.equals("MAIN_SCREEN/SCORE") || screenName.equals("MAIN_SCREEN/HOME")) {
            this.session.notifyItems();
        }
    }

    /**
     * button is null when reached from onBackPressed, and in that case no busy state is set.
     */
    public void goHome(View button) {
        long ticket = this.layout.lock("home");
        this.lastTicket = ticket;
        if (ticket <= 0)
            return;

        if (button != null)
            ((MenuButton) button).startBusy(false);

        this.pendingTicket = ticket;
        this.navigator.navigate("MAIN_SCREEN/HOME", false, 200, new Object[0], this.restoreTicketCallback());
    }

    @Override
    public void onMove(GameState game, Move move) {
        if (this.session.getProgress().getFinishedGames() <= 2 && (game.turns == 5 || game.turns == 50 || game.turns == 100))
            this.reportFirstPlay(this.session, "m" + game.turns);
    }

    /**
     * Only works from HOME or PLAY. The ticket stays held through the 350 ms wait and is released
     * by challengesCallback's navigation.
     */
    public void startChallenge(MenuButton button) {
        if (!"MAIN_SCREEN/HOME".equals(this.navigator.getCurrent()) && !"MAIN_SCREEN/PLAY".equals(this.navigator.getCurrent()))
            return;

        long ticket = this.layout.lock("challenges");
        this.lastTicket = ticket;
        if (ticket <= 0)
            return;

        this.pendingTicket = ticket;

        if (button != null)
            button.startBusy(true);

        this.taskRunner.handleResult(
                this.waitCallback(350),
                this.challengesCallback(button));
    }

    @Override
    public void onSettingChanged(AppSettings app, int key, int value) {
        if (key == 2 && gameScreen.endedState != null) {
            gameScreen.endedState.setTag(app.getFullKey());
            System.out.printf("player name was updated: '%s'\n", gameScreen.endedState.getTag());
        }
    }

    public boolean isGameScreenReady() {
        return this.gameScreen != null && this.gameScreen.canInteract();
    }

    /**
     * Several views share handlers: playMenuButton and optionsContainer both start play,
     * resumeButton acts as the hint button, and versionText and statusText serve as the hint and
     * undo labels.
     */
    public void bindAllListeners() {
        this.bindPlayButtonListener(this.playButton);
        this.bindPlayButtonListener(root.findViewById(ViewIds.playMenuButton));
        this.bindPlayLabelListener(this.optionsContainer);

        this.bindContinueListener(this.playGameButton);

        this.bindUndoListener(this.undoButton);
        this.bindUndoLabelListener(this.statusText);
        this.bindHintListener(this.resumeButton);
        this.bindHintLabelListener(this.versionText);

        this.bindConfigListener(this.configButton);
        this.bindUiConfigListener(this.layoutButton);
        this.bindFeedbackListener(this.feedbackButton);
        this.bindOptionsListener(this.optionsButton);
        this.bindResultsListener(this.resultsButton);
        this.bindShopListener(this.shopButton);
        this.bindGoHomeListener(this.homeButton);
        this.bindFightListener(this.challengesButton);
        this.bindRateListener(this.homeRoot);
        this.bindShareListener(this.shareButton);
        this.bindArrowListener(this.leftArrow, -1);
        this.bindArrowListener(this.rightArrow, 1);

        this.bindStatsListener(this.bottomBar);
    }

    @Override
    public void onUpdate(final GameState state, int type) {
        if (type == 2) {
            this.layout.container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleGameEnd(state);
                    if (resumeButton != null)
                        resumeButton.stopBlinking();
                }
            }, 500L);
            this.analytics.logEvent("play_end", this.buildGameBundle(this.session, state, false));
        } else if (type == 4) {
            ViewAnimations.presetFirst(this.promoText).playThen(new AnimatorChain.Callback() {
                @Override
                public void run() {
                    bindPlayListener(promoText);
                }
            });
        }
    }

    // Briefly takes and releases the layout lock to check that no other action is running.
    public boolean acquireTestLock() {
        // Any exception inside the block is swallowed and leaves this false, so the caller simply
        // treats the lock as busy.
        boolean locked;
        // Holding layout's monitor keeps the take-and-release pair from interleaving with
        // other code synchronized on the same object.
        synchronized (this.layout) {
            locked = false;
            try {
                // While the navigator is mid-navigation no lock is tried and false is returned.
                if (!this.navigator.isInTransit()) {
                    long ticket = this.layout.lockInternal("test-lock", false);
                    this.lastTicket = ticket;
                    if (ticket > 0L) {
                        // On success pendingTicket ends at 0, whatever value it held before the
                        // call.
                        this.pendingTicket = ticket;
                        this.layout.unlock(ticket);
                        this.pendingTicket = 0L;
                        locked = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return locked;
    }

    /**
     * Non-positive durations return at once. An interrupt ends the wait early, and its stack trace
     * is printed.
     */
    public void sleepFor(long millis) {
        if (millis > 0L) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnlockChanged(AppSettings app, int key, int value) {
    }

    @Override
    public void onBeforeNavigation(String screenName, Object[] params) {
        // A config highlight shows until onConfigClicked sets unlock bit 0. The layout highlight
        // below waits for bit 1 from onUiConfigClicked.
        if ("MAIN_SCREEN/HOME".equals(screenName)) {
            this.configButton.setHighlightVisible(!this.notifier.isUnlockBitSet(0));
        }
        if ("MAIN_SCREEN/PLAY".equals(screenName) || "MAIN_SCREEN/SCORE".equals(screenName)) {
            this.layoutButton.setHighlightVisible(!this.notifier.isUnlockBitSet(1));
            // promoText is hidden and made unclickable on each PLAY or SCORE entry. onUpdate type
            // 4 reveals it and rebinds it.
            this.promoText.setAlpha(0.0F);
            this.promoText.setOnClickListener(null);
        }
        if ("MAIN_SCREEN/PLAY".equals(screenName)) {
            // Both counters restart on every PLAY entry, so monetize labels such as "hint5" count
            // taps within one game.
            this.hintCount = 0;
            this.undoCount = 0;
        }
    }
}
