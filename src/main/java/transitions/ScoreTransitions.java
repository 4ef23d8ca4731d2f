package transitions;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.DeferredAnimator;
import app.animation.Playable;
import app.animation.ViewAnimations;
import app.animation.ViewAnimators;
import app.board.ScorePanelController;
import app.display.ScreenMetrics;
import app.navigation.Navigator;
import app.navigation.Transition;
import app.util.Task;

import effects.EffectAnimations;

import helpers.RadialHelper;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

import res.Ids;

import solitaire.GameState;

/**
 * Animates the transition from the game to the score screen.
 */
public class ScoreTransitions extends BaseTransition implements Transition {

	/**
	 * Field initializers run after super(screen), so this sees the backgroundLayout set up by
	 * BaseTransition.
	 */
	private RadialHelper radialHelper = new RadialHelper(backgroundLayout);
	private Navigator navigator;
	private ScorePanelController scoreController;

	public ScoreTransitions(ViewGroup screen, Navigator navigator, ScorePanelController scoreController) {
		super(screen);
		this.navigator = navigator;
		this.scoreController = scoreController;
	}

	@Override
	public void perform(String exitScreenId, String enterScreenId, Object[] args) {
		performThen(exitScreenId, enterScreenId, args, null);
	}

	@Override
	public void performThen(String exitScreenId, String enterScreenId, Object[] args, Transition.TransitionCallback callback) {
		// PLAY to SCORE and back, the two pairs registered for this transition.
		if ("MAIN_SCREEN/PLAY".equals(exitScreenId)) {
			if ("MAIN_SCREEN/SCORE".equals(enterScreenId)) {
				playToScore(toListener(callback), args);
			}
		} else if ("MAIN_SCREEN/SCORE".equals(exitScreenId)) {
			scoreToPlay(toListener(callback));
		}
	}

	/**
	 * Returns a callback that moves the background from one state to the next and,
	 * when the next state is the home state, shows the menu again.
	 */
	private AnimatorChain.Callback stateChangeListener(final String exitState, final String nextState, ScorePanelController controller) {
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				backgroundLayout.leaveState(exitState);
				backgroundLayout.setState(nextState);
				// Updates the layout after the state change so the next show animation reflects
				// the new state.
				backgroundLayout.repositionButtons();
				// Forces the home menu visible and fully opaque, because no fade-in for it runs on
				// this path.
				if ("HOME".equals(nextState)) {
					menuLayout.setVisibility(View.VISIBLE);
					View view = findView(Ids.homeMenu);
					view.setVisibility(View.VISIBLE);
					view.setAlpha(1f);
				}
			}
		};
	}

	/**
	 * Wraps the layout's show animation so that it is only fetched when it is run.
	 */
	private DeferredAnimator deferredShow(final RadialLayout mainArea) {
		return new DeferredAnimator(new Task() {
			@Override
			public Playable run() {
				return mainArea.getShowAnimation();
			}
		});
	}

	private void playToScore(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// args must hold a GameState at index 0. A null or empty array, or another type there,
				// throws here inside the posted runnable.
				GameState game = (GameState) args[0];
				Playable collapse = EffectAnimations.build(findTarget(Ids.gameBoard), false);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable slideControls = ViewAnimations.translateFadeOut(findView(Ids.gameControls), ScreenMetrics.get().height, 0, 300, 0);
				Playable showScore = ViewAnimators.fadeIn(findView(Ids.scorePanel), 250);
				// The collapse, background hide, control slide and score fade run together as one
				// combination.
				Playable hideGame = new AnimatorSelector(collapse, hideBackground, slideControls, showScore, 0);
				findView(Ids.scoreOverlay);
				Playable none = AnimatorChain.create();
				DeferredAnimator postambleRevert = deferredShow(backgroundLayout);
				// The empty animation pairs with the deferred show, so the show is fetched only
				// after the state has become SCORE.
				AnimatorSelector showBackground = new AnimatorSelector(none, postambleRevert, 1);
				hideBackground.setFinishCallback(stateChangeListener("PLAY", "SCORE", scoreController));
				hideGame.then(showBackground);
				hideGame.playThen(middlePoint);
			}
		}, 100);
	}

	/**
	 * A new game from the score screen: the board expands, the controls slide back and the score
	 * panel fades, then the background shows in the PLAY state.
	 */
	private void scoreToPlay(final AnimatorChain.Callback middlePoint) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				View scorePanel = findView(Ids.scorePanel);
				Playable expand = EffectAnimations.build(findTarget(Ids.gameBoard), true);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable slideControls = ViewAnimations.resetAndTranslate(findView(Ids.gameControls), ScreenMetrics.get().height, 0, 0, 0, 300, 0);
				Playable hideScore = ViewAnimators.fadeOut(scorePanel, 250);
				Playable showGame = new AnimatorSelector(expand, hideBackground, slideControls, hideScore, 0);
				hideBackground.setFinishCallback(stateChangeListener("SCORE", "PLAY", scoreController));
				hideScore.setFinishCallback(restoreListener(scorePanel));
				showGame.then(deferredShow(backgroundLayout));
				showGame.playThen(middlePoint);
			}
		}, 100);
	}
}
