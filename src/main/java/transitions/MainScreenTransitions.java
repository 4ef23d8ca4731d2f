/*
 * Routes each navigation among the home menu and the start, play, score, settings, feedback, shop,
 * results and challenges screens to one animation builder. The builder is picked by the exited
 * screen id and, when leaving home, by the entered one. Every builder posts its work on the menu
 * layout, builds Playables for the menu, the background and the screen involved, and starts them
 * with the converted callback. Finish callbacks on single parts switch the background state:
 * leaving home moves it to the entered screen's state and hides the menu, while each return resets
 * it to HOME and refreshes the home controller. Most builders group the parts in an
 * AnimatorSelector and chain a deferred background show after it, so the show animation is built
 * only after the state has changed.
 */
package transitions;

import app.animation.AnimatorChain;
import app.animation.AnimatorSelector;
import app.animation.DeferredAnimator;
import app.animation.Playable;
import app.animation.ViewAnimations;
import app.animation.ViewAnimators;
import app.display.ScreenMetrics;
import app.navigation.Navigator;
import app.navigation.Transition;
import app.util.Task;

import controllers.HomeController;

import effects.EffectAnimations;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.RadialLayout;

/**
 * Animates the transitions between the home menu and the screens reached from it.
 */
public class MainScreenTransitions extends BaseTransition implements Transition {

	private Navigator navigator;
	/**
	 * Refreshed by showMenu, so the home controller is updated on each return to the menu.
	 */
	private HomeController homeController;

	public MainScreenTransitions(ViewGroup screen, Navigator navigator, HomeController homeController) {
		super(screen);
		this.navigator = navigator;
		this.homeController = homeController;
	}

	@Override
	public void perform(String exitScreenId, String enterScreenId, Object[] args) {
		// Same routing as performThen, with no callback passed on.
		performThen(exitScreenId, enterScreenId, args, null);
	}

	@Override
	public void performThen(String exitScreenId, String enterScreenId, Object[] args, Transition.TransitionCallback callback) {
		// The exited id is checked first; the entered id matters only when leaving HOME. For exit
		// "MAIN_SCREEN/HOME" and enter "MAIN_SCREEN/SHOP", homeToShop runs. An unknown exit id, or
		// a HOME exit to an unlisted screen, matches no branch, so nothing animates and the
		// callback is never handed on.
		if ("MAIN_SCREEN/START".equals(exitScreenId)) {
			startToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/HOME".equals(exitScreenId)) {
			if ("MAIN_SCREEN/PLAY".equals(enterScreenId)) {
				homeToPlay(toListener(callback), args);
			} else if ("MAIN_SCREEN/SETTINGS".equals(enterScreenId)) {
				homeToSettings(toListener(callback), args);
			} else if ("MAIN_SCREEN/FEEDBACK".equals(enterScreenId)) {
				homeToFeedback(toListener(callback), args);
			} else if ("MAIN_SCREEN/SHOP".equals(enterScreenId)) {
				homeToShop(toListener(callback), args);
			} else if ("MAIN_SCREEN/RESULTS".equals(enterScreenId)) {
				homeToResults(toListener(callback), args);
			} else if ("MAIN_SCREEN/CHALLENGES".equals(enterScreenId)) {
				homeToChallenges(toListener(callback), args);
			}

		} else if ("MAIN_SCREEN/SCORE".equals(exitScreenId)) {
			// Leaving SCORE always animates back to home, whatever the entered id.
			scoreToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/PLAY".equals(exitScreenId)) {
			playToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/SETTINGS".equals(exitScreenId)) {
			settingsToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/FEEDBACK".equals(exitScreenId)) {
			feedbackToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/SHOP".equals(exitScreenId)) {
			shopToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/RESULTS".equals(exitScreenId)) {
			resultsToHome(toListener(callback), args);
		} else if ("MAIN_SCREEN/CHALLENGES".equals(exitScreenId)) {
			challengesToHome(toListener(callback), args);
		}
	}

	/**
	 * Returns a callback that refreshes the home controller and makes the menu layout visible.
	 */
	private AnimatorChain.Callback showMenuListener() {
		// Used only by playToHome, where the menu appears once the board collapse ends. Like the
		// other return paths, it refreshes the home controller first.
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				showMenu();
			}
		};
	}

	/**
	 * Refreshes the home controller and makes the menu layout visible.
	 */
	private void showMenu() {
		// The controller is refreshed before the layout turns visible, so the first visible frame
		// already reflects the refresh.
		homeController.refresh();
		menuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns a callback that moves the background from the home state to the given one
	 * and hides the menu layout.
	 */
	private AnimatorChain.Callback hideMenuListener(final String nextState) {
		// Set as the finish callback of the background hide in every home-exit builder. The
		// deferred show fetches its animation only when it runs, so the state set here is the one
		// that animation is built for.
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				// HOME is left before the new state is set. nextState is one of CHALLENGES,
				// FEEDBACK, PLAY, RESULT, SETTINGS or SHOP, as passed by the home builders.
				backgroundLayout.leaveState("HOME");
				backgroundLayout.setState(nextState);
				View center = backgroundLayout.findViewById(res.Ids.radialCenter);
				// The radial center is made fully transparent for the new state; nothing in this
				// class sets its alpha back.
				center.setAlpha(0f);
				// The buttons are reset while the layout is still attached to layout. Once it is
				// GONE, it takes no space and draws nothing.
				menuLayout.resetMenuButtons();
				menuLayout.setVisibility(View.GONE);
				// The faded-out home layer holds buttons too: hidden, it lets the touches through to
				// the screen entered (the board takes them on the root pane).
				findView(res.Ids.homeMenu).setVisibility(View.INVISIBLE);
			}
		};
	}

	/**
	 * Returns a callback that puts the background back into the home state.
	 */
	private AnimatorChain.Callback resetToHomeListener() {
		// Mirrors the leave and set pair in hideMenuListener. Every return builder except
		// startToHome uses it; startToHome sets the state directly.
		return new AnimatorChain.Callback() {
			@Override
			public void run() {
				backgroundLayout.enterState("HOME");
				backgroundLayout.setState("HOME");
			}
		};
	}

	/**
	 * Wraps the layout's show animation so that it is only fetched when it is run.
	 */
	private DeferredAnimator deferredShow(final RadialLayout mainArea) {
		// Fetching at run time matters because a finish callback changes the background state
		// after this wrapper is built. Calling getShowAnimation here could build it for the old
		// state.
		return new DeferredAnimator(new Task() {
			@Override
			public Playable run() {
				return mainArea.getShowAnimation();
			}
		});
	}

	private void challengesToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		// postDelayed runs the body 50 ms later on the view's UI thread, so perform returns at
		// once and views are looked up only when the animation starts.
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The menu, last shrunk to HomeController.menuScale on the way out, is made
				// visible before it scales back to 1 and fades in.
				showMenu();
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				// Uses the same positive screen height offset that homeToChallenges starts the
				// screen from.
				Playable slide = ViewAnimations.translateFadeOut(findView(res.Ids.challengesScreen), ScreenMetrics.get().height, 0, 250, 0);
				// The last argument is 1 in most builders, 2 in scoreToHome and settingsToHome,
				// and 0 in scoreToHome's inner score fade.
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(resetToHomeListener());
				// The challenges view goes to restoreListener only after its slide and fade have
				// ended.
				slide.setFinishCallback(restoreListener(findView(res.Ids.challengesScreen)));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	/**
	 * Same steps as challengesToHome, applied to the feedback screen.
	 */
	private void feedbackToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.feedbackScreen);
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				Playable slide = ViewAnimations.translateFadeOut(v, ScreenMetrics.get().height, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(resetToHomeListener());
				slide.setFinishCallback(restoreListener(v));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void homeToChallenges(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				Playable fadeMenu = ViewAnimators.fadeOut(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				// The menu shrinks to HomeController.menuScale on both axes while the home layer
				// fades out; the return builders scale it back to 1.
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				// Challenges, feedback and results enter with a positive screen height offset,
				// settings and shop with a negative one, so the two groups move in from opposite
				// edges.
				Playable slide = ViewAnimations.resetAndTranslate(findView(res.Ids.challengesScreen), ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(hideMenuListener("CHALLENGES"));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void homeToFeedback(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				View view = findView(res.Ids.feedbackScreen);
				Playable fadeMenu = ViewAnimators.fadeOut(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				Playable slide = ViewAnimations.resetAndTranslate(view, ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(hideMenuListener("FEEDBACK"));
				// The menu layout goes to restoreListener once its shrink ends.
				scaleMenu.setFinishCallback(restoreListener(menuLayout));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void homeToPlay(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				Playable fadeMenu = ViewAnimators.fadeOut(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				// The board fade-in and the controls slide form their own selector, which fills
				// the fourth slot that a screen slide takes in the other builders.
				Playable board = new AnimatorSelector(
						ViewAnimators.fadeIn(findView(res.Ids.gameBoard), 250),
						ViewAnimations.resetAndTranslate(findView(res.Ids.gameControls), ScreenMetrics.get().height, 0, 0, 0, 250, 0),
						1
				);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, board, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(hideMenuListener("PLAY"));
				scaleMenu.setFinishCallback(restoreListener(menuLayout));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void homeToResults(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				Playable fadeMenu = ViewAnimators.fadeOut(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				Playable slide = ViewAnimations.resetAndTranslate(findView(res.Ids.resultsScreen), ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				// The results screen is entered with the background state "RESULT".
				hideBackground.setFinishCallback(hideMenuListener("RESULT"));
				scaleMenu.setFinishCallback(restoreListener(menuLayout));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void homeToSettings(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				Playable fadeMenu = ViewAnimators.fadeOut(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				// Negative offset, the opposite edge from challenges, feedback and results.
				Playable slide = ViewAnimations.resetAndTranslate(findView(res.Ids.settingsScreen), -ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(hideMenuListener("SETTINGS"));
				scaleMenu.setFinishCallback(restoreListener(menuLayout));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void homeToShop(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				Playable fadeMenu = ViewAnimators.fadeOut(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, HomeController.menuScale, HomeController.menuScale, 250);
				Playable slide = ViewAnimations.resetAndTranslate(findView(res.Ids.shopScreen), -ScreenMetrics.get().height, 0, 0, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(hideMenuListener("SHOP"));
				scaleMenu.setFinishCallback(restoreListener(menuLayout));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void playToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The board effect takes the target from findTarget, not a plain view. The false
				// flag is used here and in playToScore, and true only in scoreToPlay.
				Playable collapse = EffectAnimations.build(findTarget(res.Ids.gameBoard), false);
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				Playable board = new AnimatorSelector(
						ViewAnimators.fadeOut(findView(res.Ids.gameBoard), 250),
						ViewAnimations.translateFadeOut(findView(res.Ids.gameControls), ScreenMetrics.get().height, 0, 250, 0),
						1
				);
				AnimatorSelector sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, board, 1);
				DeferredAnimator postambleRevert = deferredShow(backgroundLayout);
				// The menu turns visible only when the collapse ends, not at the start as in the
				// other return builders.
				collapse.setFinishCallback(showMenuListener());
				hideBackground.setFinishCallback(resetToHomeListener());
				// The board view goes to restoreListener after both its fade and the controls
				// slide have ended.
				board.setFinishCallback(restoreListener(findView(res.Ids.gameBoard)));
				// Collapse, then the menu and background selector, then the deferred show.
				// Starting from collapse means middlePoint is handed to the whole chain and the
				// return waits on the board effect first.
				collapse.then(sequence).then(postambleRevert);
				collapse.playThen(middlePoint);
			}
		}, 50);
	}

	/**
	 * Same steps as challengesToHome, applied to the results screen.
	 */
	private void resultsToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.resultsScreen);
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				Playable slide = ViewAnimations.translateFadeOut(v, ScreenMetrics.get().height, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(resetToHomeListener());
				slide.setFinishCallback(restoreListener(v));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	private void scoreToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View scorePanel = findView(res.Ids.scorePanel);
				View scoreDetails = findView(res.Ids.scoreDetails);
				// Visibility is read once, when the posted runnable runs. If the details are shown
				// later, they are not faded.
				boolean hasScoreDetails = scoreDetails.getVisibility() == View.VISIBLE;
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				// When the details are hidden, an empty AnimatorChain fills the second slot, so
				// the selector always gets two parts.
				Playable fadeScore = new AnimatorSelector(
						ViewAnimators.fadeOut(scorePanel, 250),
						hasScoreDetails ?
								ViewAnimators.fadeOut(scoreDetails, 250) :
								AnimatorChain.create(),
						0
				);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				// Unlike the other returns, there is no screen slide here; the score fade takes
				// the second slot instead.
				Playable sequence = new AnimatorSelector(fadeMenu, fadeScore, hideBackground, scaleMenu, 2);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(resetToHomeListener());
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	/**
	 * Same shape as the other returns, but the slide is second and the selector's last argument is
	 * 2.
	 */
	private void settingsToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.settingsScreen);
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				Playable slide = ViewAnimations.translateFadeOut(v, -ScreenMetrics.get().height, 0, 250, 0);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				Playable sequence = new AnimatorSelector(fadeMenu, slide, hideBackground, scaleMenu, 2);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(resetToHomeListener());
				// The settings view goes to restoreListener when the menu scale ends, not when its
				// own slide ends.
				scaleMenu.setFinishCallback(restoreListener(v));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	/**
	 * Same steps as challengesToHome for the shop screen, sliding with the negative offset used by
	 * homeToShop.
	 */
	private void shopToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				showMenu();
				View v = findView(res.Ids.shopScreen);
				Playable fadeMenu = ViewAnimators.fadeIn(findView(res.Ids.homeMenu), 250);
				Playable hideBackground = backgroundLayout.getHideAnimation();
				Playable scaleMenu = ViewAnimations.translateScale(menuLayout, 0, 0, 1, 1, 250);
				Playable slide = ViewAnimations.translateFadeOut(v, -ScreenMetrics.get().height, 0, 250, 0);
				Playable sequence = new AnimatorSelector(fadeMenu, hideBackground, scaleMenu, slide, 1);
				sequence.then(deferredShow(backgroundLayout));
				hideBackground.setFinishCallback(resetToHomeListener());
				slide.setFinishCallback(restoreListener(v));
				sequence.playThen(middlePoint);
			}
		}, 50);
	}

	/**
	 * Shows the menu and the background in the home state.
	 */
	private void startToHome(final AnimatorChain.Callback middlePoint, final Object[] args) {
		// The delay is 0 here instead of 50, but the body is still posted, so it runs on a later
		// pass of the UI loop rather than inside perform. The home controller is not refreshed on
		// this path.
		menuLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Both states are set to HOME before the show animations are fetched, so these
				// fade in what HOME shows.
				menuLayout.setState("HOME");
				backgroundLayout.setState("HOME");
				Playable menuShow = menuLayout.getShowAnimation();
				Playable backgroundShow = backgroundLayout.getShowAnimation();
				// The menu shows first and the background follows it. middlePoint is handed to
				// playThen on the menu animation, which heads the chain.
				menuShow.then(backgroundShow);
				menuShow.playThen(middlePoint);
			}
		}, 0);
	}
}
