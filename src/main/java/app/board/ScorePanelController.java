/*
 * Drives the score tray, the timer row, the result screen and the bonus animations around a
 * solitaire game, reacting to moves, session events, unlocks and screen navigation. Views are
 * bound once in bindViews. onBeforeNavigation computes the tray's target translation (hiddenY,
 * startX) and onAfterNavigation slides the tray there, so the before call must come first. On the
 * score screen a win sequence is started and its handles are kept in runningAnimations so the next
 * navigation can cancel them; its callback runs the bonus burst, which fans floating texts out
 * from the origin icon and then spins the total icon. Score and time text updates are posted to
 * the root view, and the ten floating texts are reused in turn to show the point change of each
 * move.
 */
package app.board;

import android.content.res.Resources;
import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.RadialLayout;
import com.galrorix.cards.solitaire.ui.views.ScaledTextView;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.CardAnimations;
import app.animation.DeferredAnimator;
import app.animation.Playable;
import app.animation.ViewAnimations;
import app.animation.ViewAnimators;
import app.display.ScreenMetrics;
import app.init.DrawableIds2;
import app.init.ResourceIdsBlockTwo;
import app.init.ViewIds;
import app.layout.AbstractCardLayout;
import app.layout.ScoreBoardLayout;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.session.AchievementData;
import app.session.AppSettings;
import app.session.MainSession;
import app.svg.SvgDrawable;
import app.svg.SvgLoader;
import app.util.Task;
import solitaire.GameState;
import solitaire.Hint;
import solitaire.Move;
import solitaire.SolitaireGame;

public class ScorePanelController implements MainSession.GameStateListener,
        SolitaireGame.GameListener, NavigationListener, AppSettings.SettingsListener {
    private MainSession session;
    /**
     * refreshScoreDelayed reads stars through this object, while the other paths call
     * session.getProgress() again each time.
     */
    private AchievementData scoreModel;
    private AppSettings settings;
    private Navigator navigator;
    public ViewGroup rootView;
    public ViewGroup trayGroup;
    public ScaledTextView totalText;
    public ImageView totalIcon;
    public ScaledTextView countText;
    public ImageView bonusIcon;
    private RadialLayout radialLayout;
    private MenuButton homeButton;
    private ScaledTextView headerText;
    public ViewGroup timerRow;
    private ImageView originIcon;
    private ImageView pileIcon;
    public ViewGroup progressGroup;
    public ViewGroup resultRow;
    public ViewGroup footerRow;
    public ViewGroup bonusGroup;
    private ImageView overlayIcon;
    public ImageView modeIcon;
    public View modeBackground;
    public ScaledTextView statusLabel;
    public ImageView leftSpinIcon;
    public ImageView rightSpinIcon;
    public ImageView topSpinIcon;
    public ImageView bottomSpinIcon;
    public View overlayView;

    private SvgDrawable countdownTimer;
    public ScaledTextView pointsDeltaText;
    public ScaledTextView scoreValueText;
    public ScaledTextView timeValueText;
    public ScaledTextView scoreText;
    public ScaledTextView timeText;
    public ViewGroup slideInPanel;
    public View leftArc;
    public View rightArc;
    public View[] flyingViews;
    /**
     * Passed to CardAnimations.playWinSequence together with the views and callbacks for the score
     * screen.
     */
    private int animationTotalMs = 4500;
    /**
     * Holds what playWinSequence returned. Index 0 is started on the score screen, and the next
     * onBeforeNavigation cancels indexes 0 and 1 and then clears the field.
     */
    private Playable[] runningAnimations = null;
    /**
     * Ten views bound in a fixed order. The bonus burst uses indexes 0 to 6, and
     * prepareScoreUpdate cycles through all ten.
     */
    private ScaledTextView[] floatingTexts;
    /**
     * Advanced before each use, so the first point change after construction uses index 1, and
     * index 0 comes back after index 9.
     */
    private int nextTextIndex = 0;
    /**
     * Target Y translation for the tray. It is set by onBeforeNavigation or by event 6 and
     * consumed by slideViewTo.
     */
    private float hiddenY = 0.0f;
    private float peekY = 0.0f;
    private float startX = 0.0f;
    private float spareOffset = 0.0f;
    /**
     * Multiplier on screen height for the tray target in tableau phase and on event 6. For
     * example, a height of 1000 and a tray of 200 give 1000 * 1.5 - 200 = 1300.
     */
    private float layoutScale = 1.5f;

    /**
     * bindViews must run before any callback, because every handler dereferences the view fields
     * without null checks.
     */
    public ScorePanelController(ViewGroup root, MainSession session, Navigator navigator) {
        this.session = session;
        this.scoreModel = session.getProgress();
        this.settings = this.session.getSettings();
        this.navigator = navigator;
        this.bindViews(root);
    }

    /**
     * Field 3 refreshes only the time, and field 1 refreshes the score without the delta
     * animation. Any other field value is ignored.
     */
    @Override
    public void onUpdate(final GameState state, int field) {
        if (field == 3) {
            this.updateTimeDelayed(state, 0);
        } else if (field == 1) {
            this.updateScoreDelayed(state, 0, false);
        }
    }

    /**
     * Does nothing when the root or the state is null. The text change runs from the root's
     * message queue, even with a zero delay, rather than inline in the caller.
     */
    private void updateScoreDelayed(final GameState state, int delayMs, final boolean animate) {
        if (this.rootView == null || state == null) {
            return;
        }
        this.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stock phase rewrites both score and time, tableau phase only the score, and any
                // other phase neither.
                if (state.isStockPhase()) {
                    scoreText.setText(String.format("s: %d", state.score));
                    timeText.setText(formatTime(state));
                } else if (state.isTableauPhase()) {
                    scoreText.setText(String.format("s: %d", state.score));
                }
                // The floating delta is shown only for move callbacks (animate true), when the
                // state has action 1 and a last move exists. prepareScoreUpdate returns null for a
                // zero delta, so nothing starts then.
                if (state.hasAction(1) && animate) {
                    Move move = state.getLastMove();
                    if (move != null) {
                        AnimatorChain chain = prepareScoreUpdate(state, move);
                        if (chain != null) {
                            chain.start();
                        }
                    }
                }
            }
        }, delayMs);
    }

    /**
     * Fills the result row's score and time texts, which the score screen's win sequence then
     * reveals.
     */
    private void showScoreAndTime(GameState score) {
        String scoreStr = String.format("%d", score.score);
        String timeStr = this.formatTime(score);
        this.scoreValueText.setText(scoreStr);
        this.timeValueText.setText(timeStr);
    }

    /**
     * Posted like the score update. The time text changes only while the state is in PHASE_STOCK.
     */
    private void updateTimeDelayed(final GameState state, int delayMs) {
        if (this.rootView == null || state == null) {
            return;
        }
        this.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state.phase == GameState.PHASE_STOCK) {
                    timeText.setText(formatTime(state));
                }
            }
        }, delayMs);
    }

    @Override
    public void onEvent(int eventType, MainSession state, Object data) {
        // Refresh the total after a delay
        if (eventType == 5) {
            this.refreshScoreDelayed(1000);
        }
        // Slide the tray to its new position
        else if (eventType == 6) {
            ViewGroup.LayoutParams params = this.trayGroup.getLayoutParams();
            this.countText.setText(String.format("%d", this.session.getProgress()
                    .getDollars()));
            // For example, a screen height of 1000 and a tray height of 200 give a target of 1300.
            this.hiddenY = ScreenMetrics.get().height * this.layoutScale - params.height;
            // The current X translation is captured and handed to slideViewTo together with the
            // new Y target, and the slide starts 400 after this event.
            this.startX = this.trayGroup.getTranslationX();
            this.slideViewTo(this.trayGroup, this.startX, this.hiddenY, 400);
        }
    }

    @Override
    public void onMove(GameState state, Move move) {
        // Every move both refreshes the score text and may start the delta animation.
        this.updateScoreDelayed(state, 0, true);
    }

    @Override
    public void onBeforeNavigation(String screenUid, Object[] payload) {
        if ("MAIN_SCREEN/PLAY".equals(screenUid)) {
            // On entering play, the target is minus the tray's layout height; a 200-high tray gets
            // -200.
            this.hiddenY = -this.trayGroup.getLayoutParams().height;
            this.startX = this.trayGroup.getTranslationX();
        } else if (!"MAIN_SCREEN/START".equalsIgnoreCase(screenUid)) {
            ViewGroup.LayoutParams params = this.trayGroup.getLayoutParams();
            // The cast is reached only after hasScoreArgument confirms payload[0] is a GameState.
            if (this.hasScoreArgument(payload) && ((GameState) payload[0]).isTableauPhase()) {
                this.countText.setText(String.format("%d", this.session.getProgress()
                        .getDollars()));
                this.hiddenY = ScreenMetrics.get().height * this.layoutScale - params.height;
            } else {
                this.hiddenY = ScreenMetrics.get().height * 0.89f - params.height;
            }
            this.startX = this.trayGroup.getTranslationX();
            this.peekY = ScreenMetrics.get().height * 1.2f - params.height;
        }
        if ("MAIN_SCREEN/PLAY".equals(screenUid)) {
            if (this.hasScoreArgument(payload)) {
                // Without a GameState payload the play screen keeps its previous timer row and
                // radial menu state.
                this.configurePlayLayout((GameState) payload[0]);
                this.updateRadialHighlight((GameState) payload[0]);
            }
        } else if ("MAIN_SCREEN/SCORE".equals(screenUid)) {
            if (this.hasScoreArgument(payload)) {
                this.showScoreAndTime((GameState) payload[0]);
            }
            // The overlay is hidden, the pile icon gets a fallback drawable, and the result views
            // are zeroed, so the win sequence started in onAfterNavigation begins from invisible
            // views.
            this.overlayIcon.setAlpha(0);
            this.ensureFallbackIcon();
            this.resetViewAlphas();
        }
        // Hide the timer row while the play screen is current
        if ("MAIN_SCREEN/PLAY".equals(this.navigator.getCurrent())) {
            this.timerRow.setVisibility(View.GONE);
        }
        // Stops the win sequence started by an earlier score screen. Only indexes 0 and 1 are
        // cancelled, and clearing the field makes this run once per sequence.
        if (this.runningAnimations != null && this.runningAnimations.length > 1) {
            this.runningAnimations[0].cancel();
            this.runningAnimations[1].cancel();
            this.runningAnimations = null;
        }
        // Setup for PLAY screen
        if ("MAIN_SCREEN/PLAY".equals(screenUid)) {
            // The play style is applied to the floating texts first. The tray is slid only when it
            // is not already at the target, 300 after this call.
            new ScoreBoardLayout(ScreenMetrics.get(), this.rootView)
                    .applyScreenStyle("MAIN_SCREEN/PLAY", this.floatingTexts);
            if (this.trayGroup.getTranslationY() != this.hiddenY) {
                this.slideViewTo(this.trayGroup, this.startX, this.hiddenY, 300);
            }
        }
        // Refresh totals for the home screen
        if ("MAIN_SCREEN/HOME".equals(screenUid)) {
            // The star count is also stored as an Integer tag, so refreshScoreDelayed can compare
            // it without parsing the text.
            this.totalText.setText(String.format("%d", this.session.getProgress()
                    .getStars()));
            this.totalText.setTag(this.session.getProgress().getStars());
            this.countText.setText(String.format("%d", this.session.getProgress()
                    .getDollars()));
        }
    }

    @Override
    public void onAfterNavigation(String screenName, Object[] arguments) {
        // Slide the tray to its target position
        if (!("MAIN_SCREEN/START".equals(screenName) || "MAIN_SCREEN/PLAY".equals(screenName))) {
            // PLAY is excluded because onBeforeNavigation already slid the tray for it; START
            // never moves the tray.
            if (this.trayGroup.getTranslationY() != this.hiddenY) {
                this.slideViewTo(this.trayGroup, this.startX, this.hiddenY, 400);
            }
        }
        // Display the score screen
        if ("MAIN_SCREEN/SCORE".equals(screenName) && this.hasScoreArgument(arguments)) {
            new ScoreBoardLayout(ScreenMetrics.get(), this.rootView)
                    .applyScreenStyle("MAIN_SCREEN/SCORE", this.floatingTexts);
            final GameState finalScoreData = (GameState) arguments[0];
            // Handed to playWinSequence, which decides when the bonus burst starts.
            AnimatorChain.Callback bonusCallback = new AnimatorChain.Callback() {
                @Override
                public void run() {
                    playBonusAnimation(finalScoreData);
                }
            };
            // The status line is set before the sequence starts, so it is already filled when the
            // label is animated.
            this.setStatusText(finalScoreData, this.statusLabel);
            // The returned animations are kept so the next navigation can cancel them. Only index
            // 0 is started here.
            this.runningAnimations = CardAnimations.playWinSequence(this.resultRow,
                    this.statusLabel, finalScoreData, bonusCallback, this.overlayView,
                    this.animationTotalMs, this.createHomeAction());
            this.runningAnimations[0].start();
            // The bonus slide-in panel plays only when the state carries a hint, and its card
            // count comes from the hint's count.
            if (finalScoreData.hint != null) {
                Playable bonusChain = this.buildSlideInAnimation(
                        finalScoreData.hint.getCount());
                bonusChain.start();
            }
        }
        // Refresh score on return to home or challenges
        if ("MAIN_SCREEN/HOME".equals(screenName) || "MAIN_SCREEN/CHALLENGES".equals(screenName)) {
            this.refreshScoreDelayed(1000);
        }
    }

    @Override
    public void onSettingChanged(AppSettings settings, int index, int settingId) {
    }

    @Override
    public void onUnlockChanged(AppSettings settings, int index, int unlockId) {
        // Refreshes at once. The icon spins only if the stars now differ from the value stored in
        // the total text's tag.
        this.refreshScoreDelayed(0);
    }

    /**
     * Most views are looked up from the root. The score and time values are looked up inside
     * resultRow, and the live score and time inside timerRow, so those groups must hold those ids.
     */
    private void bindViews(ViewGroup root) {
        this.rootView = root;
        this.trayGroup = (ViewGroup) root.findViewById(ViewIds.trayGroup);
        this.totalText = (ScaledTextView) root.findViewById(ViewIds.totalText);
        this.totalIcon = (ImageView) root.findViewById(ViewIds.totalIcon);
        this.countText = (ScaledTextView) root.findViewById(ViewIds.countText);
        this.bonusIcon = (ImageView) root.findViewById(ViewIds.bonusIcon);
        this.radialLayout = (RadialLayout) root.findViewById(ViewIds.radialLayout);
        this.timerRow = (ViewGroup) root.findViewById(ViewIds.timerRow);
        this.originIcon = (ImageView) root.findViewById(ViewIds.originIcon);
        this.pileIcon = (ImageView) root.findViewById(ViewIds.pileIcon);
        this.progressGroup = (ViewGroup) root.findViewById(ViewIds.progressGroup);
        this.overlayIcon = (ImageView) root.findViewById(ViewIds.overlayIcon);
        this.modeIcon = (ImageView) root.findViewById(ViewIds.modeIcon);
        this.modeBackground = this.rootView.findViewById(ViewIds.modeBackground);
        this.statusLabel = (ScaledTextView) root.findViewById(ViewIds.statusLabel);
        this.leftSpinIcon = (ImageView) root.findViewById(ViewIds.leftSpinIcon);
        this.rightSpinIcon = (ImageView) root.findViewById(ViewIds.rightSpinIcon);
        this.topSpinIcon = (ImageView) root.findViewById(ViewIds.topSpinIcon);
        this.bottomSpinIcon = (ImageView) root.findViewById(ViewIds.bottomSpinIcon);
        this.homeButton = (MenuButton) root.findViewById(ViewIds.homeButton);
        this.headerText = (ScaledTextView) root.findViewById(ViewIds.headerText);
        this.resultRow = (ViewGroup) root.findViewById(ViewIds.resultRow);
        this.footerRow = (ViewGroup) root.findViewById(ViewIds.footerRow);
        this.scoreValueText = (ScaledTextView) this.resultRow.findViewById(ViewIds.scoreValueText);
        this.timeValueText = (ScaledTextView) this.resultRow.findViewById(ViewIds.timeValueText);
        this.scoreText = (ScaledTextView) this.timerRow.findViewById(ViewIds.scoreText);
        this.timeText = (ScaledTextView) this.timerRow.findViewById(ViewIds.timeText);
        // Order matters: the bonus burst addresses entries 0 to 6 by index.
        this.floatingTexts = new ScaledTextView[]{
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText1),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText2),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText3),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText4),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText5),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText6),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText7),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText8),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText9),
                (ScaledTextView) this.rootView.findViewById(ViewIds.floatingText10)
        };
        this.bonusGroup = (ViewGroup) this.rootView.findViewById(ViewIds.bonusGroup);
        this.slideInPanel = (ViewGroup) this.rootView.findViewById(ViewIds.slideInPanel);
        this.leftArc = this.rootView.findViewById(ViewIds.leftArc);
        this.rightArc = this.rootView.findViewById(ViewIds.rightArc);
        // Seven views handed to CardAnimations.dealFan for the bonus slide-in.
        this.flyingViews = new View[]{
                this.rootView.findViewById(ViewIds.flyingView1),
                this.rootView.findViewById(ViewIds.flyingView2),
                this.rootView.findViewById(ViewIds.flyingView3),
                this.rootView.findViewById(ViewIds.flyingView4),
                this.rootView.findViewById(ViewIds.flyingView5),
                this.rootView.findViewById(ViewIds.flyingView6),
                this.rootView.findViewById(ViewIds.flyingView7)
        };
        // Uses the same id as overlayIcon, so both fields refer to the view that id resolves to.
        this.overlayView = this.rootView.findViewById(ViewIds.overlayIcon);
        this.countdownTimer = SvgLoader.createDrawable(305);
    }

    private String formatTime(GameState state) {
        // Each part is zero-padded to two digits, for example 3 minutes 7 seconds become "03:07";
        // 100 or more minutes print three digits.
        return String.format("%02d:%02d", state.minutes, state.seconds);
    }

    private boolean hasScoreArgument(Object[] arguments) {
        // Guards every cast of arguments[0] or payload[0] to GameState in this class.
        return arguments != null && arguments.length > 0 && arguments[0] instanceof GameState;
    }

    private void playBonusAnimation(GameState score) {
        animateBonusBurst(score);
    }

    private void animateBonusBurst(GameState score) {
        // The count is capped at 7, which matches the seven spin entries and the first seven
        // floating texts. For example, 9 stars give 7 bonus points and exactly 7 stars give 7.
        int bonusPoints = Math.min(AchievementData.calcStars(score), 7);
        // With zero stars nothing animates, and the tray texts are not updated by this path.
        if (bonusPoints > 0) {
            // The fan is centred on 90 degrees with 15 degrees between texts. For 3 points the
            // start is 90 - 2 * 15 / 2 = 75, giving 75, 90 and 105.
            float startAngle = 90f - (bonusPoints - 1) * 15f / 2f;
            // Radius is 44 percent of the screen width. The centre below uses integer halves of
            // the icon's width and height added to its on-screen position.
            float radius = ScreenMetrics.get().width / 2.0f * 0.88f;
            int[] coords = new int[]{0, 0};
            this.originIcon.getLocationOnScreen(coords);
            float centerX = coords[0] + this.originIcon.getWidth() / 2;
            float centerY = coords[1] + this.originIcon.getHeight() / 2;
            PointF center = new PointF(centerX, centerY);
            // Only the first bonusPoints texts are placed on the arc; the rest keep their
            // positions.
            for (int i = 0; i < bonusPoints; i++) {
                AbstractCardLayout.moveAlongAngle(this.floatingTexts[i], center, radius,
                        i * 15f + startAngle);
            }
            // All seven texts get a spin. Those past the count get 0.0 instead of 1.0 as spinIn's
            // second argument, and each has its own delay and duration.
            Playable spinOut = new AnimatorSelector(6, new Playable[]{
                    ViewAnimators.spinIn(this.floatingTexts[0],
                            bonusPoints > 0 ? 1.0f : 0.0f, 360.0f, 200, 1000),
                    ViewAnimators.spinIn(this.floatingTexts[1],
                            bonusPoints > 1 ? 1.0f : 0.0f, 360.0f, 400, 1200),
                    ViewAnimators.spinIn(this.floatingTexts[2],
                            bonusPoints > 2 ? 1.0f : 0.0f, 360.0f, 300, 1200),
                    ViewAnimators.spinIn(this.floatingTexts[3],
                            bonusPoints > 3 ? 1.0f : 0.0f, 360.0f, 200, 1300),
                    ViewAnimators.spinIn(this.floatingTexts[4],
                            bonusPoints > 4 ? 1.0f : 0.0f, 360.0f, 300, 1500),
                    ViewAnimators.spinIn(this.floatingTexts[5],
                            bonusPoints > 5 ? 1.0f : 0.0f, 360.0f, 200, 1800),
                    ViewAnimators.spinIn(this.floatingTexts[6],
                            bonusPoints > 6 ? 1.0f : 0.0f, 360.0f, 300, 2300)});
            this.originIcon.getWidth();
            // A fade-out is added only for texts in use, each moving by four screen heights upward
            // with staggered values. The list size is passed as the selector's count.
            List<Playable> fadeOuts = new ArrayList<>();
            if (bonusPoints > 0) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[0], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1800, 800));
            }
            if (bonusPoints > 1) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[1], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1400, 950));
            }
            if (bonusPoints > 2) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[2], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1200, 1100));
            }
            if (bonusPoints > 3) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[3], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1000, 1250));
            }
            if (bonusPoints > 4) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[4], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1100, 1400));
            }
            if (bonusPoints > 5) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[5], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1300, 1550));
            }
            if (bonusPoints > 6) {
                fadeOuts.add(ViewAnimators.slideAndFade(this.floatingTexts[6], 0,
                        0, -ScreenMetrics.get().height * 4.0f, 1600, 1700));
            }
            AnimatorSelector fadeOut;
            fadeOut = new AnimatorSelector(fadeOuts, fadeOuts.size());
            DeferredAnimator spinValue = ViewAnimators.rotateTo(this.totalIcon, 720.0f, 1000);
            // Order: spin-ins, then fade-outs, then a 720-degree turn of the total icon over 1000.
            spinOut.then(fadeOut).then(spinValue);
            // The callback copies the session's current stars and dollars into the tray and stores
            // the stars in the tag, so a later refreshScoreDelayed sees equal values and does not
            // spin again.
            spinOut.playThen(new AnimatorChain.Callback() {
                @Override
                public void run() {
                    totalText.setText(String.format("%d",
                            session.getProgress().getStars()));
                    totalText.setTag(session.getProgress().getStars());
                    countText.setText(String.format("%d",
                            session.getProgress().getDollars()));
                }
            });
        }
    }

    /**
     * Posted on resultRow. The translation animation is created only when the delay elapses, with
     * a fixed 200 duration.
     */
    private void slideViewTo(final View view, final float fromY, final float targetY,
                             int delayMs) {
        this.resultRow.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimators.translateDecelerate(view, fromY, targetY,
                        1.0f, 200).start();
            }
        }, delayMs);
    }

    /**
     * Checks in priority order: hint (kind 1 or other), then positive flags, then game over, else
     * empty text. A finished game with a hint therefore shows the hint message.
     */
    private void setStatusText(GameState state, ScaledTextView textView) {
        Resources res = this.rootView.getResources();
        Hint hint = state.hint;
        if (hint != null) {
            if (hint.getKind() == 1) {
                textView.setText(res.getString(ResourceIdsBlockTwo.statusHintKindOne));
            } else {
                textView.setText(res.getString(ResourceIdsBlockTwo.statusHintOther));
            }
        } else if (state.flags > 0) {
            textView.setText(res.getString(ResourceIdsBlockTwo.statusFlags));
        } else if (state.isGameOver()) {
            textView.setText(res.getString(ResourceIdsBlockTwo.statusGameOver));
        } else {
            textView.setText("");
        }
    }

    /**
     * Given to playWinSequence as its final action, which navigates to HOME with the shown
     * arguments.
     */
    private AnimatorChain.Callback createHomeAction() {
        return new AnimatorChain.Callback() {
            @Override
            public void run() {
                navigator.navigate("MAIN_SCREEN/HOME", true, 0, null, null);
            }
        };
    }

    /**
     * Returns null when the delta is zero or anything throws. The caller checks for null before
     * starting.
     */
    private AnimatorChain prepareScoreUpdate(GameState gameState, Move move) {
        AnimatorChain animator = null;
        try {
            // The index advances even for a zero delta, so such a move still uses up one slot.
            this.nextTextIndex = (this.nextTextIndex + 1) % this.floatingTexts.length;
            Integer scoreChange = gameState.lastDelta;
            // lastDelta is an Integer. A null value throws here, is caught below and yields null.
            int scoreDelta = scoreChange.intValue();
            if (scoreDelta != 0) {
                this.pointsDeltaText = this.floatingTexts[this.nextTextIndex];
                // Magnitudes above 99 get the medium size: +150 is medium, -40 is small.
                AbstractCardLayout.setSize(this.pointsDeltaText,
                        Math.abs(gameState.lastDelta) > 99 ? ScoreBoardLayout.MEDIUM_SIZE : ScoreBoardLayout.SMALL_SIZE,
                        this.pointsDeltaText.getHeight());
                // Gains get an explicit plus sign, while losses already print their minus.
                this.pointsDeltaText.setText(scoreDelta > 0 ? String.format("+%d", scoreChange)
                        : String.format("%d", scoreChange));
                // Gains and losses use two different fixed colors.
                this.pointsDeltaText.setTextColor(scoreDelta > 0 ? -13312 : -65536);
                // Gains start at -0.1 of the base card width, losses at 0.3.
                this.pointsDeltaText.setTranslationX(gameState.lastDelta > 0 ? -0.1f
                        * AbstractCardLayout.baseWidth : 0.3f * AbstractCardLayout.baseWidth);
                this.pointsDeltaText.setTranslationY(AbstractCardLayout.baseHeight / 2.0f);
                this.pointsDeltaText.setAlpha(1.0f);
                this.pointsDeltaText.setVisibility(View.VISIBLE);
                this.pointsDeltaText.bringToFront();
                this.pointsDeltaText.setTranslationY(AbstractCardLayout.baseHeight / 2.0f);
                // A gain moves once and then runs the fourth preset. A loss moves twice, and its
                // second step is built lazily through DeferredAnimator, so its values are computed
                // when that step is reached.
                if (gameState.lastDelta > 0) {
                    animator = ViewAnimations.translateScaleFade(this.pointsDeltaText,
                            0.5f * AbstractCardLayout.baseWidth, 0, 1, 1, 1, 300, 0);
                    animator.then(ViewAnimations.presetFourth(this.pointsDeltaText));
                } else {
                    animator = ViewAnimations.translateScaleFade(this.pointsDeltaText,
                            0.0f, AbstractCardLayout.insetY, 1.0f, 1.0f, 1.0f, 300, 0);
                    animator.then(new DeferredAnimator(new Task() {
                        @Override
                        public AnimatorChain run() {
                            return ViewAnimations.translateScaleFade(
                                    pointsDeltaText, 0.6f * AbstractCardLayout.baseWidth,
                                    0.0f, 1.0f,
                                    1.0f, 1.0f, 300, 0);
                        }
                    })).then(ViewAnimations.presetFourth(this.pointsDeltaText));
                }
            }
        } catch (Exception e) {
            Log.e("SOL", "prepScoreUpdate", e);
        }
        return animator;
    }

    private void configurePlayLayout(GameState scoreData) {
        // Tableau phase hides the time text. Other phases pick the icon by variant, which must
        // then be non-null because it is unboxed.
        if (scoreData.isTableauPhase()) {
            this.modeIcon.setImageResource(DrawableIds2.modeIconTableau);
            this.timeText.setVisibility(View.INVISIBLE);
            this.modeBackground.setBackgroundResource(DrawableIds2.modeBackgroundTableau);
        } else {
            this.modeIcon.setImageResource(scoreData.variant.intValue() == 1
                    ? DrawableIds2.modeIconVariantOne : DrawableIds2.modeIconOther);
            this.modeBackground.setBackgroundResource(DrawableIds2.modeBackgroundOther);
        }
        // The counters restart at "s: 0" and "00:00" on each entry to the play screen.
        this.scoreText.setText("s: 0");
        this.timeText.setText("00:00");
        if (this.modeIcon.getVisibility() != View.VISIBLE) {
            this.modeIcon.setVisibility(View.VISIBLE);
            this.modeIcon.setImageAlpha(255);
        }
        if (this.scoreText.getVisibility() != View.VISIBLE) {
            this.scoreText.setVisibility(View.VISIBLE);
            this.scoreText.setAlpha(1.0f);
        }
        // The time text is restored only in the stock phase; in other non-tableau phases its
        // visibility is left as it was.
        if (scoreData.phase == GameState.PHASE_STOCK && this.timeText.getVisibility() != View.VISIBLE) {
            this.timeText.setVisibility(View.VISIBLE);
            this.timeText.setAlpha(1.0f);
        }
        if (this.timerRow.getVisibility() != View.VISIBLE) {
            this.timerRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works on the same view id whose enabled flag PlayButtonController sets directly. Completed
     * or tableau games disable it here, and any other state enables it.
     */
    private void updateRadialHighlight(GameState scoreData) {
        if (scoreData.complete) {
            this.radialLayout.disableChild(ViewIds.playMenuButton);
        } else if (scoreData.isTableauPhase()) {
            this.radialLayout.disableChild(ViewIds.playMenuButton);
        } else {
            this.radialLayout.enableChild(ViewIds.playMenuButton);
        }
    }

    private void ensureFallbackIcon() {
        // An icon that already has a drawable keeps it.
        if (this.pileIcon.getDrawable() == null) {
            this.pileIcon.setImageResource(DrawableIds2.pileIconFallback);
        }
    }

    /**
     * Not started here; the caller starts the result. The card count is an integer division, so 12
     * points give 2 cards, and 4 points give 0 and an empty chain.
     */
    private Playable buildSlideInAnimation(int bonusPoints) {
        int cardCount = bonusPoints / 5;
        ScreenMetrics metrics = ScreenMetrics.get();
        // The panel is moved one screen width to the right, then slides back to 0 over 250 while
        // keeping its Y.
        this.slideInPanel.setTranslationX(metrics.width);
        this.bonusGroup.setAlpha(1f);
        this.bonusGroup.setVisibility(View.VISIBLE);
        AnimatorChain slideIn = ViewAnimations.translateFromTo(this.slideInPanel,
                metrics.width, this.slideInPanel.getTranslationY(), 0, this.slideInPanel.getTranslationY(), 250);
        AnimatorSelector arcSpin = new AnimatorSelector(
                ViewAnimations.translateFromTo(this.leftArc, 0, -metrics.arcOffset * 0.1f,
                        0, -metrics.arcOffset * 0.3f, 200),
                ViewAnimations.translateFromTo(this.rightArc, 0, -metrics.arcOffset * 0.125f,
                        0, -metrics.arcOffset * 0.3f, 200), 1);
        Playable flySequence = AnimatorChain.create();
        if (cardCount > 0) {
            flySequence = CardAnimations.dealFan(this.flyingViews, cardCount,
                    metrics.spreadOffset * 0.2f, 18.0f, new int[]{150, 100, 3000});
        }
        Playable revealAll = new AnimatorSelector(arcSpin, flySequence, 0);
        Playable combined = new AnimatorSelector(slideIn, revealAll, 1);
        return combined;
    }

    /**
     * Zeroes the alpha and resets the translation and rotation of the result views, so each visit
     * to the score screen animates from the same start.
     */
    private void resetViewAlphas() {
        this.resultRow.setTranslationY(0);
        this.originIcon.setAlpha(0);
        this.resultRow.setAlpha(0);
        this.footerRow.setAlpha(0);
        this.pileIcon.setAlpha(0);
        this.progressGroup.setAlpha(0);
        this.progressGroup.setTranslationY(0);
        this.statusLabel.setAlpha(0);
        this.leftSpinIcon.setAlpha(0);
        this.leftSpinIcon.setRotation(0);
        this.rightSpinIcon.setAlpha(0);
        this.rightSpinIcon.setRotation(0);
        this.topSpinIcon.setAlpha(0);
        this.topSpinIcon.setRotation(0);
        this.bottomSpinIcon.setAlpha(0);
        this.bottomSpinIcon.setRotation(0);
    }

    private Integer getTagScore(ScaledTextView view) {
        // Yields 0 for a null view, a missing tag or a non-Integer tag. So a first refresh with 0
        // stars does not animate, but any positive count does.
        return view != null && view.getTag() != null && view.getTag() instanceof Integer
                ? (Integer) view.getTag() : 0;
    }

    /**
     * Stars are read when the runnable runs, not when it is scheduled. The text and tag change
     * only after the 720-degree spin completes: a tag of 3 and 5 stars spin the icon, then show
     * "5".
     */
    private void refreshScoreDelayed(int delayMs) {
        this.totalText.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int scoreValue = scoreModel.getStars();
                int existing = getTagScore(totalText).intValue();
                if (existing != scoreValue) {
                    ViewAnimators.rotateTo(totalIcon, 720.0f, 1000).
                            playThen(new AnimatorChain.Callback() {
                                @Override
                                public void run() {
                                    totalText.setText(String.format("%d", scoreValue));
                                    totalText.setTag(scoreValue);
                                }
                            });
                }
            }
        }, delayMs);
    }
}
