/*
 * Drives the main menu's views from three listener callbacks: navigation, settings changes and
 * session events. The constructor looks up every view from the root and the two radial layouts,
 * groups the menu buttons, and switches off session auto-load. Settings changes and
 * refreshBackground lead into updateBoard, which tints and reloads the background, can re-theme
 * the buttons, and swaps the table and the four corner cards only when the chosen row differs from
 * the last one applied. Arriving at the home path starts a repeating bounce, which is cancelled on
 * leaving it, and session event 1 rewrites the title.
 */
package app.board;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.Playable;
import app.animation.ViewAnimations;
import app.init.DrawableIds2;
import app.init.ResourceIdsBlockTwo;
import app.init.ViewIds;
import app.layout.SolitaireLayout;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.routing.ScreenRouter;
import app.session.AppSettings;
import app.session.MainSession;
import app.cards.CardStyles;
import app.display.ScreenMetrics;

import android.content.pm.PackageManager;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.OptionScaledTextView;
import com.galrorix.cards.solitaire.ui.views.RadialLayout;
import com.galrorix.cards.solitaire.ui.views.ScaledTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainMenuScreen implements MainSession.GameStateListener, NavigationListener, AppSettings.SettingsListener {
    /**
     * Playables started on arriving at the home path. Null means none are running:
     * onAfterNavigation checks this before starting a bounce, and cancelAnimations sets it back to
     * null.
     */
    private List animations;
    private float cachedHeight = -1.0f;
    private float cachedWidth = -1.0f;
    /**
     * Asset file names. updateBoard loads only entry 0 and shows placeholderIds[0] while it loads.
     */
    private String[] backgroundPaths = {"blueback.jpg"};
    // Each row: the table background, then the four card images.
    private int[][] backgroundSets;
    private ImageView backgroundImage;
    private MenuButton continueButton;
    private View fadeTarget;
    private OptionScaledTextView difficultyText;
    private OptionScaledTextView drawText;
    private MenuButton exitButton;
    private MenuButton startButton;
    private MenuButton settingsButton;
    private MainSession gameState;
    private ViewGroup container;
    private SolitaireLayout solitaireLayout;
    private Navigator screenManager;
    private RadialLayout settingsLayout;
    private RadialLayout menuLayout;
    private List otherButtons;
    private List playButtons;
    private List settingsButtons;
    /**
     * Filled clockwise from the top-left corner: top-left, top-right, bottom-right, bottom-left.
     * animateCards gives them columns 1 to 4 of a backgroundSets row in that order.
     */
    private ImageView[] cardImageViews;
    /**
     * Last table background and last card resource applied by updateBoard. Both start at 0, and
     * later calls skip the view update or animation when the chosen row's value matches.
     */
    private int lastBackgroundRes;
    private int lastCardRes;
    private ImageView logoImage;
    private int[] placeholderIds = {DrawableIds2.iconplay};
    private ScaledTextView titleText;
    private View tableView;
    private ScaledTextView versionText;
    private ScreenRouter screenRouter;

    @Override
    public void onUnlockChanged(AppSettings settings, int totalCoins, int activeSkin) {
    }

    public MainMenuScreen(MainSession gameState, ViewGroup rootView, SolitaireLayout solitaireLayout, Navigator screenManager, ScreenRouter screenRouter) {
        this.cardImageViews = new ImageView[4];
        // updateBoard also uses row 0 as the fallback for a locked index and for the backs past the
        // last row.
        this.backgroundSets = new int[][]{new int[]{DrawableIds2.profile0, DrawableIds2.cbvr016, DrawableIds2.cbvr016, DrawableIds2.cbvr016, DrawableIds2.cbvr016}, new int[]{DrawableIds2.profile0, DrawableIds2.cbc016, DrawableIds2.cbc017, DrawableIds2.cbc015, DrawableIds2.cbc014}, new int[]{DrawableIds2.profile0, DrawableIds2.cbhr012, DrawableIds2.cbhr013, DrawableIds2.cbhr011, DrawableIds2.cbhr010}, new int[]{DrawableIds2.profile0, DrawableIds2.cbrr013, DrawableIds2.cbrr014, DrawableIds2.cbrr012, DrawableIds2.cbrr011}, new int[]{DrawableIds2.profile0, DrawableIds2.cbr012, DrawableIds2.cbr013, DrawableIds2.cbr011, DrawableIds2.cbr010}, new int[]{DrawableIds2.profileAlt, DrawableIds2.cb_05, DrawableIds2.cb_06, DrawableIds2.cb_04, DrawableIds2.cb_03}};
        this.lastBackgroundRes = 0;
        this.lastCardRes = 0;
        this.gameState = gameState;
        this.container = rootView;
        this.solitaireLayout = solitaireLayout;
        this.screenManager = screenManager;
        this.screenRouter = screenRouter;
        // The two radial layouts are looked up first because the button groups and several single
        // buttons below are searched inside them rather than in the root.
        this.settingsLayout = (RadialLayout) rootView.findViewById(ViewIds.settingsLayout);
        this.menuLayout = (RadialLayout) rootView.findViewById(ViewIds.menuLayout);
        this.playButtons = findMenuButtons(this.menuLayout, "play");
        this.otherButtons = findMenuButtons(this.menuLayout, "other");
        this.settingsButtons = findSettingsButtons(this.settingsLayout);
        this.continueButton = (MenuButton) this.menuLayout.findViewById(ViewIds.continueButton);
        this.logoImage = (ImageView) this.menuLayout.findViewById(ViewIds.logoImage);
        this.startButton = (MenuButton) rootView.findViewById(ViewIds.startButton);
        this.settingsButton = (MenuButton) this.settingsLayout.findViewById(ViewIds.settingsButton);
        this.exitButton = (MenuButton) rootView.findViewById(ViewIds.exitButton);
        this.fadeTarget = rootView.findViewById(ViewIds.fadeTarget);
        this.tableView = rootView.findViewById(ViewIds.tableView);
        this.backgroundImage = (ImageView) rootView.findViewById(ViewIds.backgroundImage);
        this.titleText = (ScaledTextView) rootView.findViewById(ViewIds.titleText);
        this.cardImageViews[0] = (ImageView) rootView.findViewById(ViewIds.cardTopLeft);
        this.cardImageViews[1] = (ImageView) rootView.findViewById(ViewIds.cardTopRight);
        this.cardImageViews[2] = (ImageView) rootView.findViewById(ViewIds.cardBottomRight);
        this.cardImageViews[3] = (ImageView) rootView.findViewById(ViewIds.cardBottomLeft);
        this.difficultyText = (OptionScaledTextView) rootView.findViewById(ViewIds.difficultyText);
        this.drawText = (OptionScaledTextView) rootView.findViewById(ViewIds.drawText);
        this.versionText = (ScaledTextView) rootView.findViewById(ViewIds.versionText);
        // Runs last, after every view is bound, and only turns off the session's auto-load.
        initState();
    }

    /**
     * Any group other than "play" returns the five "other" buttons, so the list always has four or
     * five entries in a fixed order.
     */
    private List findMenuButtons(RadialLayout layout, String group) {
        List buttons = new ArrayList();
        if (group.equals("play")) {
            buttons.add((MenuButton) layout.findViewById(ViewIds.firstPlayButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.secondPlayButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.thirdPlayButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.fourthPlayButton));
        } else {
            buttons.add((MenuButton) layout.findViewById(ViewIds.firstOtherButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.secondOtherButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.thirdOtherButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.fourthOtherButton));
            buttons.add((MenuButton) layout.findViewById(ViewIds.fifthOtherButton));
        }
        return buttons;
    }

    /**
     * Includes the settings and exit buttons, which the constructor also binds to their own
     * fields, so those two are themed with this group.
     */
    private List findSettingsButtons(RadialLayout layout) {
        List buttons = new ArrayList();
        buttons.add((MenuButton) layout.findViewById(ViewIds.firstSettingsButton));
        buttons.add((MenuButton) layout.findViewById(ViewIds.settingsButton));
        buttons.add((MenuButton) layout.findViewById(ViewIds.thirdSettingsButton));
        buttons.add((MenuButton) layout.findViewById(ViewIds.fourthSettingsButton));
        buttons.add((MenuButton) layout.findViewById(ViewIds.exitButton));
        return buttons;
    }

    /**
     * Runs the same theming as applyTheme. showButtons posts it through the settings layout, so it
     * runs later from that view's message queue instead of inside the caller.
     */
    private void applyThemeAsync(List buttons) {
        applyTheme(buttons);
    }

    /**
     * Reads the shared active ColorFilter from CardStyles once and sets it as the layer filter of
     * each button in list order; an empty or null list does nothing. Any exception is caught and
     * printed, which stops theming at the failing button but never reaches the caller.
     */
    private void applyTheme(List buttons) {
        try {
            if (buttons != null && buttons.size() > 0) {
                ColorFilter filter = CardStyles.getInstance().activeFilter;
                for (MenuButton btn : (List<MenuButton>) buttons) {
                    btn.setLayerColorFilter(filter);
                }
            }
        } catch (Exception e) {
            System.out.println("Failed to apply theme!");
        }
    }

    /**
     * Every branch passes false, so each group is themed synchronously. The branches differ only
     * in the order in which the three groups are themed, chosen by the current path.
     */
    private void updateMenuVisibility() {
        if (this.screenManager.isCurrent("MAIN_SCREEN/PLAY")) {
            showButtons(this.playButtons, false);
            showButtons(this.otherButtons, false);
            showButtons(this.settingsButtons, false);
        } else if (this.screenManager.isCurrent("MAIN_SCREEN/SETTINGS")) {
            showButtons(this.settingsButtons, false);
            showButtons(this.playButtons, false);
            showButtons(this.otherButtons, false);
        } else if (this.screenManager.isCurrent("MAIN_SCREEN/START")) {
            showButtons(this.settingsButtons, false);
            showButtons(this.otherButtons, false);
            showButtons(this.playButtons, false);
        } else {
            showButtons(this.otherButtons, false);
            showButtons(this.playButtons, false);
            showButtons(this.settingsButtons, false);
        }
    }

    /**
     * True defers theming by posting to the settings layout's queue, false themes at once; both
     * apply the same filter.
     */
    private void showButtons(List buttons, boolean immediate) {
        if (immediate) {
            this.settingsLayout.post(() -> applyThemeAsync(buttons));
        } else {
            applyTheme(buttons);
        }
    }

    /**
     * Expects at least five entries: index 0 is the table background and is skipped, and indexes 1
     * to 4 go to the four corner views.
     */
    private void animateCards(int[] imageIds) {
        // The first card's width is used as the offset for all four cards, so each moves by one
        // card width on both axes.
        float margin = this.cardImageViews[0].getWidth();
        // A card view that is not shown has nothing visible to animate, so the else branch swaps
        // the images directly.
        if (this.cardImageViews[0].isShown()) {
            float directionX = -margin;
            // Each view's offsets match its corner: top-left gets (-w, -w), top-right (w, -w),
            // bottom-right (w, w) and bottom-left (-w, w). All four pass 200 and 0 as their last
            // two arguments.
            Playable selector = new AnimatorSelector(ViewAnimations.translateFadeOut(this.cardImageViews[0], directionX, directionX, 200, 0), ViewAnimations.translateFadeOut(this.cardImageViews[1], margin, directionX, 200, 0), ViewAnimations.translateFadeOut(this.cardImageViews[2], margin, margin, 200, 0), ViewAnimations.translateFadeOut(this.cardImageViews[3], directionX, margin, 200, 0), 0);
            // Images change only after the outgoing set has finished, so the old faces are the
            // ones that move away.
            selector.setFinishCallback(new AnimatorChain.Callback() {
                @Override
                public void run() {
                    MainMenuScreen.this.cardImageViews[0].setImageResource(imageIds[1]);
                    MainMenuScreen.this.cardImageViews[1].setImageResource(imageIds[2]);
                    MainMenuScreen.this.cardImageViews[2].setImageResource(imageIds[3]);
                    MainMenuScreen.this.cardImageViews[3].setImageResource(imageIds[4]);
                }
            });
            Playable in = new AnimatorSelector(ViewAnimations.lazySlideIn(this.cardImageViews[0], 200, 0), ViewAnimations.lazySlideIn(this.cardImageViews[1], 200, 0), ViewAnimations.lazySlideIn(this.cardImageViews[2], 200, 0), ViewAnimations.lazySlideIn(this.cardImageViews[3], 200, 0), 0);
            // Links the slide-in to follow the exit set, then starts the exit set.
            selector.then(in);
            selector.start();
        } else {
            this.cardImageViews[0].setImageResource(imageIds[1]);
            this.cardImageViews[1].setImageResource(imageIds[2]);
            this.cardImageViews[2].setImageResource(imageIds[3]);
            this.cardImageViews[3].setImageResource(imageIds[4]);
        }
    }

    /**
     * Cancels each stored Playable, ignoring exceptions so one failing cancel does not skip the
     * rest. It then clears the list, so the next arrival at the home path builds a new bounce.
     */
    private void cancelAnimations() {
        if (this.animations == null || this.animations.size() <= 0) {
            return;
        }
        for (Playable anim : (List<Playable>) this.animations) {
            try {
                anim.cancel();
            } catch (Exception e) {
            }
        }
        this.animations = null;
    }

    private void initState() {
        this.gameState.setAutoLoad(false);
    }

    private void applyBackground(MainSession session) {
        CardStyles cardStyle = CardStyles.getInstance();
        // Chooses the selected or the plain start-button background by whether the current path is
        // exactly the start path.
        if ("MAIN_SCREEN/START".equals(this.screenManager.getCurrent())) {
            this.startButton.setBackgroundResource(cardStyle.startSelectedBackground);
        } else {
            this.startButton.setBackgroundResource(cardStyle.startBackground);
        }
    }

    @Override
    public void onAfterNavigation(String path, Object[] relatedScreen) {
        // The bounce starts only when no animation list exists, so repeated arrivals with no
        // cancel in between keep a single bounce running.
        if (path.equals("MAIN_SCREEN/HOME")) {
            if (this.animations == null) {
                this.animations = new ArrayList();
                // Bounces the fade target on the Y axis using a 5 dp distance converted to pixels
                // and the value 1500, and stores it for cancelAnimations.
                Playable bounce = ViewAnimations.repeatBounceY(this.fadeTarget, ScreenMetrics.getInstance().dpToPx(5), 1500);
                this.animations.add(bounce);
                bounce.start();
            }
            PackageManager manager = this.container.getContext().getPackageManager();
            try {
                // Shows the installed version name joined to the session's config slot with a
                // hyphen, in the form name-slot. A missing package only prints the stack trace and
                // leaves the text as it was.
                this.versionText.setText(manager.getPackageInfo(this.container.getContext().getPackageName(), 0).versionName + "-" + this.gameState.getConfigSlot());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSettingChanged(AppSettings settings, int key, int value) {
        // Keys are compared with ==, so only the exact values 32, 256, 16 and 1024 act, and a
        // combined value matches none of them. 32 and 256 both redraw the board for the current
        // back index and differ only in whether the menu buttons are re-themed; value is never
        // read.
        if (key == 32) {
            updateBoard(this.gameState, settings.getBackIndex(), true);
        } else if (key == 256) {
            updateBoard(this.gameState, settings.getBackIndex(), false);
        } else if (key == 16) {
            applyBackground(this.gameState);
        } else if (key == 1024) {
            // Both option texts take the same stage value.
            this.difficultyText.setOptionValue(this.gameState.getStage());
            this.drawText.setOptionValue(this.gameState.getStage());
        }
    }

    @Override
    public void onEvent(int event, MainSession session, Object updateArgs) {
        // Only event 1 is handled. The update is posted so that it runs from the container's
        // message queue on the UI thread, whichever thread raised the event.
        if (event == 1) {
            this.container.post(new Runnable() {
                @Override
                public void run() {
                    String prefix = "";
                    // While the session is paused, the title is wrapped in a tilde on each side.
                    if (session.isPaused()) {
                        prefix = "~";
                    }
                    MainMenuScreen.this.titleText.setText(prefix + MainMenuScreen.this.container.getResources().getString(ResourceIdsBlockTwo.appTitle) + prefix);
                }
            });
        }
    }

    /**
     * Redraws with forceRefresh true, using the back index stored in the session's own settings.
     */
    public void refreshBackground(MainSession session) {
        updateBoard(session, session.getSettings().getBackIndex(), true);
    }

    @Override
    public void onBeforeNavigation(String path, Object[] relatedScreen) {
        // Entering home aligns the deck first. Leaving home cancels the bounce, because the
        // current path is still home when this runs. Going from home to home does both, and
        // onAfterNavigation then starts a fresh bounce because the list was cleared.
        if (path.equals("MAIN_SCREEN/HOME")) {
            this.solitaireLayout.alignDeck();
        }
        if (this.screenManager.getCurrent().equals("MAIN_SCREEN/HOME")) {
            cancelAnimations();
        }
    }

    /**
     * Applies the board state in a fixed order: option values, background tint, background asset,
     * optional menu re-theme, table and corner cards, then the option lists. The option values are
     * read from the gameState field, not from the session argument.
     */
    public void updateBoard(MainSession session, int selectedStage, boolean forceRefresh) {
        CardStyles cardStyle = CardStyles.fromSession(session);
        this.difficultyText.setOptionValue(this.gameState.getStage());
        this.drawText.setOptionValue(this.gameState.getStage());
        // Only an activated and confirmed session gets the active filter and the start-button
        // refresh; any other session gets only the inactive filter.
        if (session.isActivatedAndConfirmed()) {
            this.backgroundImage.setColorFilter(cardStyle.activeFilter);
            applyBackground(session);
        } else {
            this.backgroundImage.setColorFilter(cardStyle.inactiveFilter);
        }
        // A negative index skips reloading the background image. The load is resized to the full
        // screen metrics and shows the placeholder until the asset arrives.
        if (selectedStage >= 0) {
            Picasso.get().load("file:///android_asset/" + this.backgroundPaths[0]).placeholder(this.placeholderIds[0]).resize((int) ScreenMetrics.getInstance().width, (int) ScreenMetrics.getInstance().height).into(this.backgroundImage);
        }
        if (forceRefresh) {
            updateMenuVisibility();
        }
        // A locked index, or one past the last row, falls back to row 0. Card change detection
        // compares only column 1, so two rows sharing that card would not animate.
        if (this.gameState.getSettings().isBackAvailable(selectedStage) || selectedStage >= this.backgroundSets.length) {
            // Row 0 is used when isBackAvailable returns true for the index, or when the index is
            // at least the row count. With six rows, index 7 uses row 0, while index 2 rejected by
            // isBackAvailable uses row 2. The table background is reset only when its resource
            // differs from the last one set.
            if (this.lastBackgroundRes != this.backgroundSets[0][0]) {
                this.lastBackgroundRes = this.backgroundSets[0][0];
                this.tableView.setBackgroundResource(this.lastBackgroundRes);
            }
            if (this.lastCardRes != this.backgroundSets[0][1]) {
                this.lastCardRes = this.backgroundSets[0][1];
                animateCards(this.backgroundSets[0]);
            }
        } else {
            if (this.lastBackgroundRes != this.backgroundSets[selectedStage][0]) {
                this.lastBackgroundRes = this.backgroundSets[selectedStage][0];
                this.tableView.setBackgroundResource(this.lastBackgroundRes);
            }
            // For example, moving from row 1 to row 2 compares cbc016 with cbhr012. They differ,
            // so cbhr012 is recorded and the four new cards are animated; choosing the same row
            // again does nothing.
            if (this.lastCardRes != this.backgroundSets[selectedStage][1]) {
                this.lastCardRes = this.backgroundSets[selectedStage][1];
                animateCards(this.backgroundSets[selectedStage]);
            }
        }
        // Picks the enabled or the plain option lists for both texts, reading both through
        // difficultyText's resources. The early return keeps the plain lists from overwriting the
        // enabled ones.
        if (this.gameState.isEnabled()) {
            this.difficultyText.setOptionValues(this.difficultyText.getResources().getText(ResourceIdsBlockTwo.difficultyOptionsEnabled).toString());
            this.drawText.setOptionValues(this.difficultyText.getResources().getText(ResourceIdsBlockTwo.drawOptionsEnabled).toString());
            return;
        }
        this.difficultyText.setOptionValues(this.difficultyText.getResources().getText(ResourceIdsBlockTwo.difficultyOptions).toString());
        this.drawText.setOptionValues(this.difficultyText.getResources().getText(ResourceIdsBlockTwo.drawOptions).toString());
    }

    /**
     * Resets the start button to its plain background only while the current path is the start
     * path; on any other path the button is left alone.
     */
    public void updateStartButton(MainSession session) {
        if ("MAIN_SCREEN/START".equals(this.screenManager.getCurrent())) {
            this.startButton.setBackgroundResource(CardStyles.getInstance().startBackground);
        }
    }
}
