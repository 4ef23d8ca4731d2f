package app.board;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimatorChain;
import app.animation.Playable;
import app.navigation.NavigationListener;
import app.navigation.Navigator;
import app.session.AppSettings;
import app.session.MainSession;
import solitaire.GameState;

/**
 * Animates hints on the board
 */
public class HintAnimator implements NavigationListener, AppSettings.SettingsListener, AnimatorChain.Callback
{
    /**
     * Hint layer container
     */
    private ViewGroup hintLayer;

    /**
     * Root view of the activity
     */
    private ViewGroup rootView;

    /**
     * Waste hint view
     */
    private View wasteHint;

    /**
     * View moved along hint chains
     */
    private View wasteView;

    /**
     * Foundation hint views
     */
    private View[] foundationViews;

    /**
     * Stock view
     */
    private View stockView;

    /**
     * Stock hint view
     */
    private View stockHint;

    /**
     * Talon hint view
     */
    private View talonHint;

    /**
     * Reference to game model
     */
    private MainSession gameModel;

    /**
     * Reference to navigator
     */
    private Navigator navigator;

    /**
     * Collection of all played animations
     */
    private List animators;

    /**
     * Animation that a setting change cancels
     */
    private Playable primaryAnimator;

    /**
     * Running hint chain animation
     */
    private Playable pendingAnimator;

    /**
     * Creates hint animation with reference to views and game model
     *
     * @param root activity view root
     * @param model game model reference
     * @param navigator navigator reference
     */
    public HintAnimator(ViewGroup root, MainSession model, Navigator navigator)
    {
        // store references
        this.rootView = root;
        // The model is read again on every navigation, so hints follow its current waste, stock
        // and foundation state.
        this.gameModel = model;
        this.navigator = navigator;


        // grab references to views used in animation
        this.hintLayer = (ViewGroup)
            root.findViewById(app.init.ViewIds.hintLayer);

        // The hint views are looked up once; hint methods assume all of them exist in the root
        // layout.
        this.wasteHint = root
            .findViewById(app.init.ViewIds.wasteHint);

        this.stockHint = root
            .findViewById(app.init.ViewIds.stockHint);

        this.talonHint = root
            .findViewById(app.init.ViewIds.talonHint);

        this.stockView = root
            .findViewById(app.init.ViewIds.stockView);


        // get a reference to foundation hints
        this.foundationViews = new View[]{
            root.findViewById(app.init.ViewIds.foundation1),
            root.findViewById(app.init.ViewIds.foundation2),
            root.findViewById(app.init.ViewIds.foundation3),
            root.findViewById(app.init.ViewIds.foundation4),
            root.findViewById(app.init.ViewIds.foundation5),
            root.findViewById(app.init.ViewIds.foundation6)
        };


        // reference to waste view in animation
        this.wasteView = root
            .findViewById(app.init.ViewIds.wasteView);

        // allocate animation collection
        this.animators =
            new ArrayList<Playable>();
    }

    /**
     * Animates a single view
     *
     * @param animatedView view to animate
     * @param repeat keep the animation as primary animation
     */
    private void animateView(View animatedView, boolean repeat)
    {
        // create alpha animation
        Playable animator =
            app.animation.ViewAnimations.repeatAlpha(animatedView, 1800);

        // keep animation for cancelling
        this.animators.add(animator);

        // set the animation as primary
        if (repeat)
            this.primaryAnimator = animator;

        // start animating
        animator.start();
    }

    /**
     * Animates single view
     *
     * @param nextView view in chain
     */
    private void animateSingle(View nextView)
    {
        // create hint animation chain to a single view
        this.animateViews(
            new View[] { nextView });
    }

    /**
     * Animates views
     *
     * @param nextViews views in chain
     */
    private void animateViews(View[] nextViews)
    {
        // cancel existing animation before hint animation
        if (this.pendingAnimator != null)
            this.pendingAnimator.cancel();

        // set waste card invisible and no alpha
        this.wasteView.setAlpha(0);

        // make invisible
        this.wasteView
            .setVisibility(View.INVISIBLE);

        // reset translations on waste view
        this.wasteView.setTranslationX(0);
        // Offsets are cleared so every chain starts from the waste view's layout position, not
        // where a cancelled chain left it.
        this.wasteView.setTranslationY(0);


        // create hint animation chain from waste view to target views
        this.pendingAnimator =
            app.animation.ViewAnimations.chainToViews(this.wasteView, nextViews,
                700, 400, 500);

        // assign auto-hiding listener
        this.pendingAnimator.playThen(
            this.createHideListener(this.wasteView));
    }

    /**
     * Creates and returns a new callback that will hide provided view when animation
     * ends.
     *
     * @param hintView view to hide
     * @return playback listener for view to hide
     */
    private AnimatorChain.Callback createHideListener(View hintView)
    {
        // The callback runs when the chain finishes and hides the moving view.
        return new AnimatorChain.Callback() {
            @Override
            public void run() {
                hintView
                    .setVisibility(View.INVISIBLE);

                // Clearing the field means a later animateViews or navigation won't cancel a chain
                // that has already finished.
                pendingAnimator = null;
            }
        };
    }

    /**
     * Shows hints in foundation
     */
    private void showHints()
    {
        // get foundation hint indices
        Integer[] foundationHints = this.gameModel
            .getNotifier()
            .getOpenSlots();

        // if first hint found
        if (foundationHints.length > 0)
        {
            // check mode
            boolean modeHasSinglePile = this.gameModel.hasMinLevel();
            // In min-level mode one chain visits every hinted foundation; otherwise only the first
            // hinted foundation pulses.
            if (modeHasSinglePile)
            {
                // create hint animation chain to all hinted foundations
                View[] targetFoundations = new View[foundationHints.length];
                // Each hint index must lie in 0..5 to address the six foundation views.
                for (int i = 0; i < foundationHints.length; i++)
                    targetFoundations[i] =
                        this.foundationViews[foundationHints[i]];

                this.animateViews(targetFoundations);
            }

            else {
                // animate first hinted foundation
                this.animateView(
                    this.foundationViews[foundationHints[0]],
                    false);
            }
        }
    }

    /**
     * Cancels view animations
     */
    private void cancelAnimations()
    {
        // if there are animations to cancel
        if (this.animators != null && this.animators.size() > 0)
        {
            // cancel animations
            for (Object animatorObject : this.animators)
            {
                // A failure on one entry is swallowed so the remaining animations are still
                // cancelled.
                try
                {
                    // cancel animation
                    Playable animator = (Playable) animatorObject;
                    animator
                        .cancel();
                }

                catch (Exception exc) {}
            }
            // cancelled animations are dropped, so the list holds only running ones
            this.animators.clear();
        }
    }

    /**
     * Triggers hint
     */
    @Override
    public void run()
    {
        // Runs as the animator chain callback and shows the foundation hints.
        showHints();
    }

    /**
     * Called after screen has navigated to another screen
     *
     * @param path navigation path
     * @param data provider data
     */
    @Override
    public void onAfterNavigation(String path, Object[] data)
    {
        // if navigating to main screen home
        if (path.equals("MAIN_SCREEN/HOME"))
        {
            // if not all waste cleared
            if (!this.gameModel.getNotifier().isWasteCleared())
            {
                // highlight wastecard
                if (this.gameModel.hasMinLevel())
                {
                    // create hint chain to the waste hint
                    this.animateSingle(
                        this.wasteHint);
                }
                else
                {
                    // alpha animation on the waste hint
                    this.animateView(
                        this.wasteHint,
                        false);
                }
            }

            // waste cleared but stock not cleared
            else if (!this.gameModel.getNotifier().isStockCleared())
            {
                // highlight stock and talon
                if (this.gameModel.hasMinLevel())
                {
                    // create hint chain to stock and talon hints
                    this.animateViews(
                        new View[]{ this.stockHint, this.talonHint });
                }

                // otherwise
                else {
                    // alpha animation on stock hint, kept as primary
                    this.animateView(
                        this.stockHint, true);
                }
            }

            // foundation not done and stage other than 3
            else if (!this.gameModel.getNotifier().isFoundationDone() &&
                this.gameModel.getStage() != 3)
            {
                // Reached only when waste and stock are both cleared, the foundation is unfinished
                // and the stage is not 3.
                if (this.gameModel.hasMinLevel())
                {
                    // create hint chain to stock view
                    this.animateSingle(
                        this.stockView);
                }

                // otherwise
                else {
                    // alpha animation on stock view
                    this.animateView(
                        this.stockView, false);
                }
            }
        }

        // if navigating to settings
        else if (path.equals("MAIN_SCREEN/SETTINGS"))
        {
            // show hints with new destination
            showHints();
        }

        // otherwise, for the first plays
        else if (this.gameModel.getProgress().getTotalPlays() <= 2)
        {
            // if game state data provided
            if (data != null && data[0] != null &&
                data[0] instanceof GameState) {

                GameState state =
                    (GameState) data[0];
            }
        }
    }

    /**
     * Invoked when an application setting changes
     *
     * @param settings app settings singleton
     * @param property property that changed
     * @param value new settings value
     */
    @Override
    public void onSettingChanged(AppSettings settings, int property, int value) {
        // setting 1024 removes the primary animation
        if (property == 1024)
        {
            // The property is compared whole, so 1024 combined with other bits doesn't match here,
            // unlike the bit test in BoardStatusPanel. Only the pulse started with repeat set is
            // stored as primary.
            if (this.primaryAnimator != null)
            {
                // cancel existing animation
                this.primaryAnimator.cancel();
                // Dropping the reference makes a second 1024 event do nothing, and the alpha reset
                // below ensures the stock hint isn't left at whatever alpha the cancelled pulse
                // had.
                this.primaryAnimator = null;

                // reset alpha
                this.stockHint
                    .setAlpha(1f);
            }
        }
    }

    /**
     * Settings callback that is not handled here
     * @param settings settings singleton
     * @param property property that changed
     * @param state new state of property
     */
    @Override
    public void onUnlockChanged(AppSettings settings, int property, int state)
    {}

    /**
     * Called before current screen navigates to another screen
     *
     * @param path navigation path
     * @param data provider data
     */
    @Override
    public void onBeforeNavigation(String path, Object[] data)
    {
        // cancel running hint chain
        if (this.pendingAnimator != null)
        {
            // Runs before leaving any screen. getCurrent still names the screen being left, so
            // home's animations are stopped only on leaving home.
            this.pendingAnimator.cancel();
            this.pendingAnimator = null;
        }

        // if screen before navigation is main screen
        if (this.navigator.getCurrent().equals("MAIN_SCREEN/HOME"))
        {
            // stop animation
            this.cancelAnimations();

            // reset alpha of stock
            if (this.stockView.getAlpha() < 1.0f)
                this.stockView
                    .setAlpha(1.0f);
        }
    }
}
