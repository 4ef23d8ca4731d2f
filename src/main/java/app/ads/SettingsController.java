/*
 * Drives the settings panel. It binds the panel's tagged buttons and spinners, turns each tag into
 * a change on the session's settings, and when a choice is still locked offers either a score-paid
 * unlock or a purchase flow through the bubble controller. It listens to navigation: it prepares
 * and slides the panel in when the settings screen is reached, and saves the player's entries and
 * closes the panel on the way to home or play. Layout locks taken in returnToHome are released by
 * the home callbacks through lastSwitchTime. Unlock change notifications from the settings refresh
 * the matching options row.
 */
package app.ads;

import app.animation.AnimatorChain;
import app.animation.ViewAnimations;
import app.board.GameOptionsPanel;
import app.init.RemoteConfig;
import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.navigation.Transition;
import app.session.AppSettings;
import app.session.MainSession;

import gameprovider.GameEngine;

import app.display.ScreenMetrics;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.ScaledEditView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingsController implements AppSettings.SettingsListener, NavigationListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    private MainSession game;
    public final GameOptionsPanel optionsPanel;
    private ViewGroup settingsPanel;
    private BubbleController menuCallbacks;
    /**
     * Maps a tab position to the notifier unlock bit set when that tab is shown. Positions outside
     * 0 to 5 throw ArrayIndexOutOfBoundsException in onClick and openPanel.
     */
    private int[] tabTargets;
    private MenuButton menuButton;
    private View closeView;

    private FirebaseAnalytics analytics;

    private Navigator navigator;
    private SolitaireLayout layout;

    /**
     * Currently shown tab position, set from navigation arguments, tab clicks and openPanel.
     */
    private Integer selectedTab = null;
    private Integer selectedHost = null;
    /**
     * Optional tag taken from the second settings-screen argument. It is cleared on entering
     * settings and whenever a home callback finishes.
     */
    private String pendingTag;

    /**
     * Token returned by layout.lock when a return to home starts; a result of 0 or less means the
     * lock was refused.
     */
    private long lastReturnTime;
    /**
     * Copy of the lock token that the completion callbacks hand back to layout.unlock.
     */
    private long lastSwitchTime;

    private ScaledEditView editView;

    /**
     * Looks up the panel's views in the container, then binds every settings button and spinner.
     * The menu button is bound to the animated return-home path.
     */
    public SettingsController(MainSession game, ViewGroup container, SolitaireLayout layout, FirebaseAnalytics analytics, Navigator navigator, GameOptionsPanel optionsPanel, BubbleController menuCallbacks) {
        this.navigator = navigator;
        this.layout = layout;
        this.game = game;
        this.menuCallbacks = menuCallbacks;
        this.analytics = analytics;
        this.menuButton = container.findViewById(ViewIds.settingsMenuButton);
        this.settingsPanel = container.findViewById(ViewIds.settingsPanel);
        this.editView = (ScaledEditView) container.findViewById(ViewIds.settingsEditView);
        this.closeView = container.findViewById(ViewIds.settingsCloseView);

        this.optionsPanel = optionsPanel;
        // Tab positions 0 to 5 map to unlock bits 2 to 7.
        tabTargets = new int[] {2, 3, 4, 5, 6, 7};
        bindButtons();
        bindCloseButton(menuButton);
        // Registers for setting and unlock change callbacks from the settings.
        game.getSettings().addListener(this);
    }

    /**
     * Creates the transition callback used when returning to the home screen.
     *
     * @return callback that clears the pending tag and unlocks the layout
     */
    private Transition.TransitionCallback createHomeCallback() {
        return new Transition.TransitionCallback() {

            @Override
            public void onDone() {
                finalizeTransitionStep();
            }

            private void finalizeTransitionStep() {
                pendingTag = null;
                // When returnToHome ran from the back key, no new lock was taken, so this passes
                // whatever token the last real lock stored.
                layout.unlock(lastSwitchTime);
            }
        };
    }

    /**
     * Builds the end step of the slide used when returnToHome is not animated: it releases the
     * layout lock, then hides the given view, and skips the hide when the view is null.
     */
    private AnimatorChain.Callback createHomeAnimationEnd(View view) {
        return new AnimatorChain.Callback() {

            @Override
            public void run() {
                layout.unlock(lastSwitchTime);
                if (null != view) {
                    view.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Result listener for a score-paid unlock. Only a handled result charges the amount and
     * applies the choice through tryApplyCost; the overlay is dismissed either way.
     */
    private GameEngine.ResultListener createUnlockCallback(final int category, final int index,
                                                final int amount) {
        return new GameEngine.ResultListener() {

            @Override
            public void onComplete(int response, boolean handled, String data) {
                if (handled) {
                    game.tryApplyCost(category, index, amount, true);
                }
                menuCallbacks.dismissOverlay();
            }
        };
    }

    /**
     * Result listener for a purchase. On success the choice is applied directly with applyIndexed,
     * with no score charge; the overlay is dismissed whether or not it succeeded.
     */
    private GameEngine.ResultListener createPurchaseCallback(final int category, final int index) {
        return new GameEngine.ResultListener() {
            @Override
            public void onComplete(int i, boolean success, String message) {
                if (success) {
                    game.applyIndexed(category, index, true);
                }
                menuCallbacks.dismissOverlay();
            }

        };
    }

    /**
     * Logs a "config" analytics event with one string parameter named by action. Any exception
     * from building or logging the event is caught and logged, so reporting cannot break the click
     * that triggered it.
     */
    private void reportConfigEvent(String action, String label) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(action, label);
            analytics.logEvent("config", bundle);
        } catch (Exception e) {
            Log.e("SOL", "exception during FB(1) reporting clicks: ", e);
        }
    }

    /**
     * Works like reportConfigEvent but logs under the "monetize" event name.
     */
    private void reportMonetizeEvent(String param, String label) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(param, label);
            analytics.logEvent("monetize", bundle);
        } catch (Exception e) {
            Log.e("SOL", "exception during FB(2) reporting clicks: ", e);
        }
    }

    /**
     * Called when settings change on the app-state
     *
     * @param appSettings The current user settings state.
     */
    @Override
    public void onSettingChanged(AppSettings appSettings, int key, int value) {

    }

    @Override
    public void onUnlockChanged(AppSettings appSettings, int key, int value) {
        // Bits are tested in a fixed order and only the first match refreshes its row. For
        // example, key 0x220 has both 0x200 and 0x20 set, so only the top row is refreshed.
        if ((key & 0x200) > 0) {
            optionsPanel.applyTopRow(appSettings);
        } else if ((key & 0x20) > 0) {
            optionsPanel.applyRowFour(appSettings, appSettings.getBackIndex());
        } else if ((key & 0x100) > 0) {
            optionsPanel.applyRowFive(appSettings, appSettings.getDecorSet());
        } else if ((key & 0x40) > 0) {
            optionsPanel.applyRowTwo(appSettings, appSettings.getCardSize());
        } else if ((key & 0x80) > 0) {
            optionsPanel.applyRowThree(appSettings, appSettings.getTableStyle());
        } else if ((key & 0x10) > 0) {
            optionsPanel.applyHostRow(appSettings.getThemeIndex(), appSettings);
        }
    }

    /**
     * Saves the name and the four numeric fields from the options panel into the settings in one
     * call and returns the resulting status.
     */
    private int getHomeStatus() {
        return game.getSettings().setPlayerName(optionsPanel.getNameText(),
                new int[]{optionsPanel.getSpeedValue(), optionsPanel.getCountValue(), optionsPanel.getDifficultyValue(), optionsPanel.getLevelValue()});
    }

    public boolean isSettingsVisible() {
        return settingsPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Saves the entries and leaves the settings panel. A lock result of 0 or less aborts the whole
     * call. Status 0 with animate navigates home and unlocks when that finishes. Status 0 without
     * animate only slides the panel away and hides it, which suits callers that are already
     * navigating elsewhere. Any other status leaves the panel in place and runs the home callback
     * at once to clear the tag and unlock.
     */
    public void returnToHome(final boolean animate, boolean fromBackKey) {
        // Because || short-circuits, layout.lock runs and lastReturnTime is assigned only when
        // fromBackKey is false.
        if (fromBackKey || (lastReturnTime = layout.lock("ret-home-ok")) > 0) {
            lastSwitchTime = lastReturnTime;
            if (animate) {
                menuButton.startBusy(false);
            }
            int currentStatus = getHomeStatus();

            if (currentStatus == 0) {
                if (animate) {
                    navigator.navigate("MAIN_SCREEN/HOME", false, 200, new Object[]{}, createHomeCallback());
                } else {
                    ViewAnimations.showAndTranslate(settingsPanel, -ScreenMetrics.getInstance().offscreenOffset, 0f, 250, 0).playThen(
                            createHomeAnimationEnd(settingsPanel));
                }
            } else if (currentStatus == -1 || currentStatus == -2) {
                // Shows a bubble for the two negative statuses, then still clears the tag and
                // unlocks so the layout is not left locked.
                menuCallbacks.showSpecialBubble(625);
                createHomeCallback().onDone();
            } else {
                createHomeCallback().onDone();
            }
        }
    }

    /**
     * Will be called just before a navigation event occurs.
     *
     * @param name The name of the requested screen.
     * @param args The extra parameters requested.
     */
    @Override
    public void onBeforeNavigation(String name, Object[] args) {
        // On entering settings, an optional Integer in args[0] selects the tab. The options
        // panel's locale is then updated and the section for that tab is bound before the screen
        // shows.
        if (name.equals("MAIN_SCREEN/SETTINGS")) {
            pendingTag = null;
            if (args.length > 0) {
                Object obj = args[0];
                if (obj instanceof Integer) {
                    selectedTab = (Integer) obj;
                }
            }
            optionsPanel.onLocaleChanged(game.cc);
            applyVariant(selectedTab);
        } else if ((name.equals("MAIN_SCREEN/PLAY") || name.equals("MAIN_SCREEN/HOME") && !navigator.isCurrent("MAIN_SCREEN/SETTINGS")) && isSettingsVisible()) {
            returnToHome(false, true);
        }
    }

    /**
     * Will be called after a navigation event occurs.
     * @see Navigator
     * @param name The name of the requested screen.
     * @param args The extra parameters requested.
     */
    @Override
    public void onAfterNavigation(String name, Object[] args) {
        // After the settings screen is shown, args[0] may change the tab and args[1] may set the
        // pending tag. The panel is then opened on that tab.
        if (name.equals("MAIN_SCREEN/SETTINGS")) {
            if (args.length > 0) {
                Object obj = args[0];
                if (obj instanceof Integer) {
                    selectedTab = (Integer) obj;
                }
            }

            if (args.length > 1) {
                Object second = args[1];
                if (second instanceof String) {
                    pendingTag = (String) second;
                }
            }

            openPanel("H", selectedTab, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Every tagged click is reported first. An open overlay swallows the click and is only
        // dismissed. Otherwise the tag prefix picks the row and the digits after it give the
        // index; a rejected setter result opens the unlock prompt with that row's type code. Any
        // exception, such as a suffix that is not a number, is caught and logged.
        try {
            String label = "";
            if (view.getTag() != null) {
                label = view.getTag().toString();
                reportConfigEvent("action", label);
            }

            if (menuCallbacks.getOverlay().isShowing()) {
                menuCallbacks.dismissOverlay();
            } else if (view.getTag() != null && view.getTag().toString().startsWith("tab_")) {
                // "tab_3" gives position 3, which sets notifier unlock bit tabTargets[3] = 5.
                int position = Integer.parseInt(view.getTag().toString().substring(4));
                // The animation runs before selectedTab is overwritten, so it receives both the
                // old and the new position.
                optionsPanel.animateRowSwitch(game.getSettings(), position, selectedTab, null);
                selectedTab = position;
                game.getNotifier().notifyListeners(3);
                game.getNotifier().setUnlockBit(tabTargets[position]);
            } else if (view.getTag() != null && view.getTag().toString().equals("close")) {
                // The close tag returns with animation only from the settings screen; from score
                // or play it uses the non-animated slide, and from any other screen it does
                // nothing.
                if (navigator.isCurrent("MAIN_SCREEN/SETTINGS")) {
                   returnToHome(true, false);
                } else if (navigator.isCurrent("MAIN_SCREEN/SCORE") || navigator.isCurrent("MAIN_SCREEN/PLAY")) {
                    returnToHome(false, false);
                }
            } else if (view.getTag() != null && view.getTag().toString().equals("host_is_king")) {
                optionsPanel.refreshAll(game.getSettings(), "F");
            } else if (view.getTag() != null && view.getTag().toString().equals("host_is_queen")) {
                optionsPanel.refreshAll(game.getSettings(), "M");
            } else if (view.getTag() != null && view.getTag().toString().startsWith("host_")) {
                int hostIndex = Integer.parseInt(view.getTag().toString().substring(5));
                // For the host row a null result means the choice is locked; the other rows signal
                // this with a negative result.
                if (game.getSettings().setThemeIndex(hostIndex) != null) {
                    optionsPanel.refreshHostRow(game.getSettings());
                } else {
                    // Unlock type codes by row: host 0, card back 1, card size 2, table style 3,
                    // decor 4, top row 5.
                    showUnlockPrompt(0, hostIndex);
                }
            } else if (view.getTag() != null && view.getTag().toString().startsWith("comp_")) {
                int compValue = Integer.parseInt(view.getTag().toString().substring(5));
                if (game.getSettings().setKingsMode(compValue) >= 0) {
                    optionsPanel.applyTopRow(game.getSettings());
                } else {
                    showUnlockPrompt(5, compValue);
                }
            } else if (view.getTag() != null && view.getTag().toString().startsWith("cf_")) {
                int faceIndex = Integer.parseInt(view.getTag().toString().substring(3));
                if (game.getSettings().setCardSize(faceIndex) >= 0) {
                    optionsPanel.applyRowTwo(game.getSettings(), faceIndex);
                } else {
                    showUnlockPrompt(2, faceIndex);
                }
            } else if (view.getTag() != null && view.getTag().toString().startsWith("cb_")) {
                int tableIndex = Integer.parseInt(view.getTag().toString().substring(3));
                if (game.getSettings().setTableStyle(tableIndex) >= 0) {
                    optionsPanel.applyRowThree(game.getSettings(), tableIndex);
                } else {
                    showUnlockPrompt(3, tableIndex);
                }
            } else if (view.getTag() != null && view.getTag().toString().startsWith("thm_")) {
                int backIndex = Integer.parseInt(view.getTag().toString().substring(4));
                if (game.getSettings().setBackIndex(backIndex) >= 0) {
                    optionsPanel.applyRowFour(game.getSettings(), backIndex);
                } else {
                    showUnlockPrompt(1, backIndex);
                }
            } else if (view.getTag() != null && view.getTag().toString().startsWith("deco_")) {
                int decorIndex = Integer.parseInt(view.getTag().toString().substring(5));
                if (game.getSettings().setDecorSet(decorIndex) >= 0) {
                    optionsPanel.applyRowFive(game.getSettings(), decorIndex);
                } else {
                    showUnlockPrompt(4, decorIndex);
                }
            }
        } catch (Exception e) {
            Log.e("SOL", "exception during settings clicks: ", e);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner's tag selects the setting. A null adapter or a missing tag leaves the option
        // empty, so nothing matches and nothing changes.
        String option = "";
        if (null != adapterView && adapterView.getTag() != null) {
            option = adapterView.getTag().toString();
        }

        if (option.equals("game_volume")) {
            // Volume is the position times ten, so position 7 sets 70.
            game.getSettings().setSoundVolume(position * 10);
        } else if (option.equals("game_play_op")) {
            game.getSettings().setGameType(position, true);
        } else if (option.equals("game_card_move")) {
           game.getSettings().setTap(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Registers this controller on the panel's 43 buttons and 3 spinners. If a lookup returns null
     * or a spinner cast fails, the exception stops the remaining bindings and only its message is
     * logged.
     */
    public void bindButtons() {
        try {
            settingsPanel.findViewById(ViewIds.settingsButton1).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton2).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton3).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton4).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton5).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton6).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton7).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton8).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton9).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton10).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton11).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton12).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton13).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton14).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton15).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton16).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton17).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton18).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton19).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton20).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton21).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton22).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton23).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton24).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton25).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton26).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton27).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton28).setOnClickListener(this);

            settingsPanel.findViewById(ViewIds.settingsButton29).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton30).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton31).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton32).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton33).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton34).setOnClickListener(this);

            settingsPanel.findViewById(ViewIds.settingsButton35).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton36).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton37).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton38).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton39).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton40).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton41).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton42).setOnClickListener(this);
            settingsPanel.findViewById(ViewIds.settingsButton43).setOnClickListener(this);

            ((Spinner) settingsPanel.findViewById(ViewIds.settingsSpinner1)).setOnItemSelectedListener(this);
            ((Spinner) settingsPanel.findViewById(ViewIds.settingsSpinner2)).setOnItemSelectedListener(this);
            ((Spinner) settingsPanel.findViewById(ViewIds.settingsSpinner3)).setOnItemSelectedListener(this);

        } catch (Exception e) {
            Log.d("SOL", e.getMessage());
        }
    }

    /**
     * Used for the menu button; a click always takes the animated, lock-taking return path.
     */
    public void bindCloseButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                returnToHome(true, false);
            }
        });
    }

    /**
     * Resets the panel's icons for the session, then binds the section for the target tab. Callers
     * must pass a non-null tab, because an Integer argument is unboxed to int.
     */
    public void applyVariant(int target) {
        optionsPanel.resetIcons(game);
        optionsPanel.bindSection(game.getSettings(), target);
    }

    /**
     * Picks the cost from remote config by row type; types 1, 2 and 3 share one getter, and an
     * unknown type keeps -1. If the session reports that level as reached, a score bubble offers a
     * score-paid unlock. Otherwise a countdown bubble leads to the purchase listener, and a
     * monetize event is logged.
     */
    public void showUnlockPrompt(int type, int code) {
        int score = -1;
        RemoteConfig config = game.defaultsConfig;
        if (4 == type) {
            score = config.getShopCostFirst();
        } else if (1 == type) {
            score = config.getShopCostFourth();
        } else if (5 == type) {
            score = config.getShopCostSecond();
        } else if (0 == type) {
            score = config.getShopCostThird();
        } else if (2 == type) {
            score = config.getShopCostFourth();
        } else if (3 == type) {
            score = config.getShopCostFourth();
        }

        if (game.reachedLevel(score)) {
            menuCallbacks.showScoreBubble(score, createUnlockCallback(type, code, score));
        } else {
            menuCallbacks.showCountdown(score,
                    createPurchaseCallback(type, code));
            reportMonetizeEvent("action", "unlock");
        }
    }

    /**
     * Sets the tab and its unlock bit and reports a visit event carrying the id. It then slides
     * the panel in if hidden, or uses an empty chain if already visible. Only after that does the
     * tab row animate and finalCallback run. index must be 0 to 5 for tabTargets.
     */
    public void openPanel(String id, final int index, AnimatorChain.Callback finalCallback) {
        selectedTab = index;
        game.getNotifier().setUnlockBit(tabTargets[selectedTab]);
        settingsPanel.setOnClickListener(this);
        reportConfigEvent("action", "visit_" + id);

        final AnimatorChain idleChain = AnimatorChain.create();
        final AnimatorChain chain;
        if (settingsPanel.getVisibility() == View.VISIBLE) {
            chain = idleChain;
        } else {
            chain = ViewAnimations.resetAndTranslate(settingsPanel, -ScreenMetrics.getInstance().offscreenOffset, 0, 0, 0, 250, 0);
        }
        chain.playThen(new AnimatorChain.Callback() {
            @Override public void run() {
                // Runs after the slide, so the row animation starts only once the panel is in
                // place; null is passed as the previous tab.
                optionsPanel.animateRowSwitch(game.getSettings(), index, null, finalCallback);
            }
        });
    }
}
