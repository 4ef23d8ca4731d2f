/*
 * Keeps the main screen's play button, its container and the play menu button in step with screen
 * navigation and settings changes. The navigator calls onBeforeNavigation before a screen switch
 * and onAfterNavigation after it. The first slides the container down or fades the button
 * depending on the target screen, and on entry to the play screen it makes the button transparent
 * and decides whether the play menu button is enabled. The second starts the button's play-screen
 * animation. Views are looked up once in the constructor from the given root.
 */
package app.board;

import android.view.View;
import android.view.ViewGroup;

import com.galrorix.cards.solitaire.ui.views.MenuButton;
import com.galrorix.cards.solitaire.ui.views.MenuImgButton;

import app.ads.AdsControl;
import app.animation.AnimatorChain;
import app.animation.ViewAnimations;
import app.init.DrawableIds2;
import app.init.ViewIds;
import app.navigation.Navigator;
import app.navigation.NavigationListener;
import app.session.AppSettings;
import app.session.MainSession;
import solitaire.GameState;

public class PlayButtonController implements NavigationListener,
		AppSettings.SettingsListener {

	/**
	 * Fixed at construction. Every view field comes from findViewById on the root, so the root
	 * must contain these ids.
	 */
	private MainSession session;
	private Navigator navigator;
	private MenuImgButton playButton;
	private View playContainer;
	private MenuButton playMenuButton;
	private MenuButton optionsMenuButton;
	private AdsControl adsControl;

	public PlayButtonController(ViewGroup root, MainSession session, Navigator navigator, AdsControl adsControl) {
		this.session = session;
		this.navigator = navigator;
		this.adsControl = adsControl;
		this.playButton = root.findViewById(ViewIds.playButton);
		this.playContainer = root.findViewById(ViewIds.playContainer);
		this.playMenuButton = root.findViewById(ViewIds.playMenuButton);
		this.optionsMenuButton = root.findViewById(ViewIds.optionsMenuButton);
	}

	/**
	 * The icon is re-chosen on every call: the ad icon when the session reports an ad can be
	 * shown, otherwise the plain icon. It is called with 0 on entry to the play screen and with 1
	 * after the 512 setting changes.
	 */
	private void setPlayButtonAlpha(float alpha) {
		playButton.setAlpha(alpha);
		if (session.canShowAd()) {
			playButton.setImageResource(DrawableIds2.playButtonAdIcon);
		} else {
			playButton.setImageResource(DrawableIds2.playButtonIcon);
		}
	}

	@Override
	public void onAfterNavigation(String screenUid, Object[] payload) {
		if ("MAIN_SCREEN/PLAY".equals(screenUid)) {
			ViewAnimations.presetEighth(playButton).start();
			session.shouldShowAd();
		}
	}

	@Override
	public void onSettingChanged(AppSettings settings, int index, int settingId) {
		if (index == 512) {
			setPlayButtonAlpha(1.0f);
		}
	}

	/**
	 * Unlock changes leave the play button untouched.
	 */
	@Override
	public void onUnlockChanged(AppSettings settings, int index, int unlockId) {
	}

	@Override
	public void onBeforeNavigation(String screenUid, Object[] payload) {
		boolean hasScoreData = false;
		// Counters are kept only when the first payload entry is a GameState with keepCounters
		// set. A null or empty payload, or an entry of another type, leaves hasScoreData false.
		if (payload != null && payload.length > 0 && payload[0] instanceof GameState) {
			GameState scoreData = (GameState) payload[0];
			if (scoreData.keepCounters) {
				hasScoreData = true;
			}
		}
		if ("MAIN_SCREEN/PLAY" != screenUid && this.navigator.isCurrent("MAIN_SCREEN/PLAY")) {
			// Leaving PLAY screen - animate container out
			if (session.shouldShowAd()) {
				// The container slides down by its own height over 180. It is set invisible only
				// in the completion callback, so it stays drawn while it moves.
				ViewAnimations.translateTo(playContainer, 0, playContainer.getHeight(), 180)
						.playThen(new AnimatorChain.Callback() {
							@Override
							public void run() {
								playContainer.setVisibility(View.INVISIBLE);
							}
						});
			}
		}

		// A button that is already hidden or gone gets no animation.
		if (playButton.getVisibility() == View.VISIBLE) {
			if ("MAIN_SCREEN/SCORE".equals(screenUid) || "MAIN_SCREEN/HOME".equals(screenUid)) {
				// Fade out the play button for the score and home screens
				ViewAnimations.presetFourth(playButton).start();
			}
		}

		if ("MAIN_SCREEN/PLAY".equals(screenUid)) {
			// The button starts transparent here, and onAfterNavigation then starts the
			// play-screen preset on it once the switch is done.
			setPlayButtonAlpha(0f);
			// Disable the menu button only when counters are not kept and the stage is 4
			boolean alreadyStarted = true;
			if (!hasScoreData && session.getStage() == 4) {
				alreadyStarted = false;
			}
			// For example, stage 4 with keepCounters false disables the button, while stage 4 with
			// keepCounters true, or any other stage, enables it.
			playMenuButton.setEnabled(alreadyStarted);
		}
	}
}
