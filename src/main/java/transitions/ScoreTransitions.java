package transitions;

import anim.Animations;

import helpers.RadialHelper;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

import res.Ids;

import model.Game;

/**
 * Animates the transition from the game to the score screen.
 */
public class ScoreTransitions extends BaseTransition implements screens.TransitionHandler {

	/**
	 * Field initializers run after super(screen), so this sees the backgroundLayout set up by
	 * BaseTransition.
	 */
	private RadialHelper radialHelper = new RadialHelper(backgroundLayout);
	private navigation.Navigator navigator;
	private controllers.ScoreController scoreController;

	public ScoreTransitions(ViewGroup screen, navigation.Navigator map, controllers.ScoreController cfg) {
		super(screen);
		navigator = map;
		scoreController = cfg;
	}

	@Override
	public void transition(String exitScreenId, String enterScreenId, Object[] args) {
		transitionWithCallback(exitScreenId, enterScreenId, args, null);
	}

	@Override
	public void transitionWithCallback(String exitScreenId, String enterScreenId, Object[] args, screens.TransitionHandler.Callback callback) {
		// Only PLAY to SCORE is handled. Any other pair runs nothing and never reaches the
		// callback.
		if (exitScreenId == "MAIN_SCREEN/PLAY") {
			if (enterScreenId == "MAIN_SCREEN/SCORE") {
				playToScore(toListener(callback), args);
			}
		}
	}

	/**
	 * Returns a callback that moves the background from one state to the next and,
	 * when the next state is the home state, shows the menu again.
	 */
	private anim.BaseAnimation.Listener stateChangeListener(final String exitState, final String nextState, controllers.ScoreController controller) {
		return new anim.BaseAnimation.Listener() {
			@Override
			public void onEnd() {
				backgroundLayout.leaveState(exitState);
				backgroundLayout.setState(nextState);
				// Updates the layout after the state change so the next show animation reflects
				// the new state.
				backgroundLayout.update();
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
	private anim.DeferredAnimation deferredShow(final RadialLayout mainArea) {
		return new anim.DeferredAnimation(new functions.Producer() {
			@Override
			public anim.BaseAnimation run() {
				return mainArea.getShowAnimation();
			}
		});
	}

	private void playToScore(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// args must hold a Game at index 0. A null or empty array, or another type there,
				// throws here inside the posted runnable.
				Game game = (Game) args[0];
				anim.ChainAnimation collapse = effects.EffectAnimations.build(findTarget(Ids.gameBoard), false);
				anim.ChainAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation slideControls = Animations.slideOut(findView(Ids.gameControls), metrics.ScreenMetrics.get().height, 0, 300, 0);
				anim.BaseAnimation showScore = Animations.fadeIn(findView(Ids.scorePanel));
				// The collapse, background hide, control slide and score fade run together as one
				// combination.
				anim.ChainAnimation hideGame = new anim.CombinedAnimation(collapse, hideBackground, slideControls, showScore, 0);
				findView(Ids.scoreOverlay);
				anim.BaseAnimation none = anim.BaseAnimation.empty();
				anim.DeferredAnimation postambleRevert = deferredShow(backgroundLayout);
				// The empty animation pairs with the deferred show, so the show is fetched only
				// after the state has become SCORE.
				anim.CombinedAnimation showBackground = new anim.CombinedAnimation(none, postambleRevert, 1);
				hideBackground.setEndListener(stateChangeListener("PLAY", "SCORE", scoreController));
				hideGame.then(showBackground);
				hideGame.start(middlePoint);
			}
		}, 100);
	}
}
