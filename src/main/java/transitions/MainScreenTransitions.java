package transitions;

import anim.Animations;

import controllers.HomeController;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

/**
 * Animates the transitions between the home menu and the screens reached from it.
 */
public class MainScreenTransitions extends BaseTransition implements screens.TransitionHandler {

	private navigation.Navigator navigator;
	private HomeController homeController;

	public MainScreenTransitions(ViewGroup screen, navigation.Navigator map, HomeController cfg) {
		super(screen);
		navigator = map;
		homeController = cfg;
	}

	@Override
	public void transition(String exitScreenId, String enterScreenId, Object[] args) {
		transitionWithCallback(exitScreenId, enterScreenId, args, null);
	}

	@Override
	public void transitionWithCallback(String exitScreenId, String enterScreenId, Object[] args, screens.TransitionHandler.Callback callback) {
		// Routes on the exit screen alone, except from HOME, where the entered screen picks the
		// animation. A pair that matches no branch runs nothing and never reaches the callback.
		if (exitScreenId == "MAIN_SCREEN/START") {
			startToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/HOME") {
			if (enterScreenId == "MAIN_SCREEN/PLAY") {
				homeToPlay(toListener(callback), args);
			} else if (enterScreenId == "MAIN_SCREEN/SETTINGS") {
				homeToSettings(toListener(callback), args);
			} else if (enterScreenId == "MAIN_SCREEN/FEEDBACK") {
				homeToFeedback(toListener(callback), args);
			} else if (enterScreenId == "MAIN_SCREEN/SHOP") {
				homeToShop(toListener(callback), args);
			} else if (enterScreenId == "MAIN_SCREEN/RESULTS") {
				homeToResults(toListener(callback), args);
			} else if (enterScreenId == "MAIN_SCREEN/CHALLENGES") {
				homeToChallenges(toListener(callback), args);
			}

		} else if (exitScreenId == "MAIN_SCREEN/SCORE") {
			// Every exit other than START and HOME returns to home whatever enterScreenId is.
			scoreToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/PLAY") {
			playToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/SETTINGS") {
			settingsToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/FEEDBACK") {
			feedbackToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/SHOP") {
			shopToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/RESULTS") {
			resultsToHome(toListener(callback), args);
		} else if (exitScreenId == "MAIN_SCREEN/CHALLENGES") {
			challengesToHome(toListener(callback), args);
		}
	}

	/**
	 * Returns a callback that makes the menu layout visible.
	 */
	private anim.BaseAnimation.Listener showMenuListener() {
		// Used only by playToHome, where the menu appears once the board collapse ends. That path
		// does not refresh the home controller.
		return new anim.BaseAnimation.Listener() {
			@Override
			public void onEnd() {
				menuLayout.setVisibility(View.VISIBLE);
			}
		};
	}

	/**
	 * Refreshes the home controller and makes the menu layout visible.
	 */
	private void showMenu() {
		// Refreshes before making the menu visible, so it appears with current content while it
		// fades and scales in.
		homeController.refresh();
		menuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns a callback that moves the background from the home state to the given one
	 * and hides the menu layout.
	 */
	private anim.BaseAnimation.Listener hideMenuListener(final String nextState) {
		return new anim.BaseAnimation.Listener() {
			@Override
			public void onEnd() {
				// Leaves HOME before setting the next state; resetToHomeListener does the mirror
				// order.
				backgroundLayout.leaveState("HOME");
				backgroundLayout.setState(nextState);
				View center = backgroundLayout.findViewById(res.Ids.radialCenter);
				// Hides the radial center while the background is in a non-home state.
				center.setAlpha(0f);
				// Resets the menu before hiding it, so the next return to home starts from a reset
				// layout.
				menuLayout.reset();
				menuLayout.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * Returns a callback that puts the background back into the home state.
	 */
	private anim.BaseAnimation.Listener resetToHomeListener() {
		return new anim.BaseAnimation.Listener() {
			@Override
			public void onEnd() {
				backgroundLayout.enterState("HOME");
				backgroundLayout.setState("HOME");
			}
		};
	}

	/**
	 * Wraps the layout's show animation so that it is only fetched when it is run.
	 */
	private anim.DeferredAnimation deferredShow(final RadialLayout mainArea) {
		// The show animation is fetched only when the chain reaches it. It is then built after the
		// hide animation's end listener has switched the background state, not from the state at
		// setup time.
		return new anim.DeferredAnimation(new functions.Producer() {
			@Override
			public anim.BaseAnimation run() {
				return mainArea.getShowAnimation();
			}
		});
	}

	private void challengesToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		// Every transition posts its work on the menu layout's queue rather than running inside
		// the caller.
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The menu is visible before its fade and scale start, since it may have been set
				// to GONE when home was left.
				showMenu();
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				// Returning screens scale the menu to 1. Leaving screens scale it to
				// HomeController.menuScale.
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				// Slides out along the same signed height that homeToChallenges slides it in with,
				// so it leaves the way it came.
				anim.BaseAnimation slide = Animations.slideOut(findView(res.Ids.challengesScreen), metrics.ScreenMetrics.get().height, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				// Runs after the combined animation ends, once resetToHomeListener has put the
				// background back into HOME.
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(resetToHomeListener());
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void feedbackToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.feedbackScreen);
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				anim.BaseAnimation slide = Animations.slideOut(v, metrics.ScreenMetrics.get().height, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(resetToHomeListener());
				// Attached to the slide, so it runs after the feedback screen has left.
				slide.setEndListener(restoreListener(v));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void homeToChallenges(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				anim.BaseAnimation fadeMenu = Animations.fadeOut(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				// The menu shrinks to HomeController.menuScale instead of vanishing, and the
				// returning transitions scale it back to 1.
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				anim.BaseAnimation slide = Animations.slideIn(findView(res.Ids.challengesScreen), metrics.ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				// When the background hide ends, the background switches to CHALLENGES and the
				// menu is set to GONE. This happens before the deferred show reads the background.
				hideBackground.setEndListener(hideMenuListener("CHALLENGES"));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void homeToFeedback(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				View view = findView(res.Ids.feedbackScreen);
				anim.BaseAnimation fadeMenu = Animations.fadeOut(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				anim.BaseAnimation slide = Animations.slideIn(view, metrics.ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(hideMenuListener("FEEDBACK"));
				// Attached to the scale rather than the hide, so it runs once the menu has reached
				// menuScale.
				scaleMenu.setEndListener(restoreListener(menuLayout));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void homeToPlay(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				anim.BaseAnimation fadeMenu = Animations.fadeOut(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				// The board fades in while the controls slide up, both as one part of the outer
				// combination.
				anim.BaseAnimation board = new anim.CombinedAnimation(
						Animations.fadeIn(findView(res.Ids.gameBoard)),
						Animations.slideIn(findView(res.Ids.gameControls), metrics.ScreenMetrics.get().height, 0, 0, 0, 250, 0),
						1
				);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, board, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(hideMenuListener("PLAY"));
				scaleMenu.setEndListener(restoreListener(menuLayout));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void homeToResults(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				anim.BaseAnimation fadeMenu = Animations.fadeOut(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				anim.BaseAnimation slide = Animations.slideIn(findView(res.Ids.resultsScreen), metrics.ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				// The background state here is "RESULT", without the trailing S of the screen id.
				hideBackground.setEndListener(hideMenuListener("RESULT"));
				scaleMenu.setEndListener(restoreListener(menuLayout));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void homeToSettings(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				anim.BaseAnimation fadeMenu = Animations.fadeOut(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				// Negative height: settings and shop enter from the opposite side to play,
				// challenges, feedback and results. The returning transitions use the same sign.
				anim.BaseAnimation slide = Animations.slideIn(findView(res.Ids.settingsScreen), -metrics.ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(hideMenuListener("SETTINGS"));
				scaleMenu.setEndListener(restoreListener(menuLayout));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void homeToShop(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				anim.BaseAnimation fadeMenu = Animations.fadeOut(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				anim.BaseAnimation slide = Animations.slideIn(findView(res.Ids.shopScreen), -metrics.ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(hideMenuListener("SHOP"));
				scaleMenu.setEndListener(restoreListener(menuLayout));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void playToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The collapse runs first and alone. The menu, background and board animations
				// only start after it, and the background show starts after those.
				anim.ChainAnimation collapse = effects.EffectAnimations.build(findTarget(res.Ids.gameBoard), false);
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				anim.ChainAnimation board = new anim.CombinedAnimation(
						Animations.fadeOut(findView(res.Ids.gameBoard)),
						Animations.slideOut(findView(res.Ids.gameControls), metrics.ScreenMetrics.get().height, 0, 250, 0),
						1
				);
				anim.CombinedAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, board, 1);
				anim.DeferredAnimation postambleRevert = deferredShow(backgroundLayout);
				// The menu becomes visible only when the collapse ends, not at the start as on the
				// other return paths.
				collapse.setEndListener(showMenuListener());
				hideBackground.setEndListener(resetToHomeListener());
				// Attached to the board pair, so it runs after both the fade and the slide are
				// done.
				board.setEndListener(restoreListener(findView(res.Ids.gameBoard)));
				collapse.then(sequence).then(postambleRevert);
				collapse.start(middlePoint);
			}
		}, 50);
	}

	private void resultsToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.resultsScreen);
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				anim.BaseAnimation slide = Animations.slideOut(v, metrics.ScreenMetrics.get().height, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(resetToHomeListener());
				slide.setEndListener(restoreListener(v));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void scoreToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View scorePanel = findView(res.Ids.scorePanel);
				View scoreDetails = findView(res.Ids.scoreDetails);
				// Score details are faded only when they are showing. Otherwise an empty animation
				// keeps the same two-part shape.
				boolean hasScoreDetails = scoreDetails.getVisibility() == View.VISIBLE;
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation fadeScore = new anim.CombinedAnimation(
						Animations.fadeOut(scorePanel),
						hasScoreDetails ?
								Animations.fadeOut(scoreDetails) :
								anim.BaseAnimation.empty(),
						0
				);
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				// The score fade is one part of four, alongside the menu fade, background hide and
				// menu scale.
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, fadeScore, hideBackground, scaleMenu, 2);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(resetToHomeListener());
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void settingsToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.settingsScreen);
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation slide = Animations.slideOut(v, -metrics.ScreenMetrics.get().height, 0, 250, 0);
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, slide, hideBackground, scaleMenu, 2);
				sequence.then(deferredShow(backgroundLayout));
				// Here the home state is restored when the slide ends, not when the background
				// hide ends as on the other return paths.
				slide.setEndListener(resetToHomeListener());
				// Restores the settings screen only after the menu has finished scaling back.
				scaleMenu.setEndListener(restoreListener(v));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	private void shopToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.shopScreen);
				anim.BaseAnimation fadeMenu = Animations.fadeIn(findView(res.Ids.homeMenu));
				anim.BaseAnimation hideBackground = backgroundLayout.getHideAnimation();
				anim.BaseAnimation scaleMenu = Animations.scale(menuLayout, 0, 0, 1, 1, 250);
				anim.BaseAnimation slide = Animations.slideOut(v, -metrics.ScreenMetrics.get().height, 0, 250, 0);
				anim.ChainAnimation sequence = new anim.CombinedAnimation(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setEndListener(resetToHomeListener());
				slide.setEndListener(restoreListener(v));
				sequence.start(middlePoint);
			}
		}, 50);
	}

	/**
	 * Shows the menu and the background in the home state.
	 */
	private void startToHome(final anim.BaseAnimation.Listener middlePoint, final Object[] args) {
		// Posted with no delay, so it still runs after the current pass of the queue.
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both show animations are fetched before the states are set to HOME.
				anim.ChainAnimation menuShow = menuLayout.getShowAnimation();
				anim.BaseAnimation backgroundShow = backgroundLayout.getShowAnimation();
				menuLayout.setState("HOME");
				backgroundLayout.setState("HOME");
				// The background show runs after the menu show. middlePoint is passed to the start
				// of the whole chain.
				menuShow.then(backgroundShow);
				menuShow.start(middlePoint);
			}
		}, 0);
	}
}
