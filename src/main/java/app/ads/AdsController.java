package app.ads;

import android.util.Log;
import android.view.ViewGroup;

import app.session.MainSession;
import app.storage.PreferenceGroup;
import app.util.Callback;
import pairs.Pair;
import solitaire.GameState;
import solitaire.Move;
import solitaire.SolitaireGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains various game play state and helper methods for ads manager
 */

public class AdsController implements AdsControl, PreferenceGroup, SolitaireGame.GameListener {
	private MainSession prefs;
	private int startedGameCount = 0;
	private boolean consentGiven = false;
	private boolean initialized = false;
	private AdNetwork adNetwork;

	private ViewGroup adsContainer;

	public AdsController( MainSession prefs, ViewGroup adsContainer) {
		this.prefs = prefs;
		this.adsContainer = adsContainer;
	}

	/**
	 * Resets the started game count once the ad was shown.
	 * @return whether it was successfully shown
	 */
	@Override
	public boolean showRewarded(Callback onRewarded, Callback onComplete) {
		boolean isRewardedShown = false;
		// Ads need consent recorded, a network set and the session fully ready.
		if (isReady() && prefs.shouldShowAd()) {
			isRewardedShown = adNetwork.showRewarded(onRewarded, onComplete);
			if (isRewardedShown) {
				// A shown rewarded ad also resets the game count, delaying the next interstitial.
				startedGameCount = 0;
			}
		}
		return isRewardedShown;
	}

	/**
	 * Show the ad if at least one game was started, resetting the started game count once shown.
	 * @return whether it was successfully shown
	 */
	@Override
	public boolean showInterstitial(Callback callback, boolean refreshDuringAd) {
		boolean shown = false;
		// At least one game must have started since the last ad.
		if (isReady() && prefs.shouldShowAd() && startedGameCount > 0) {
			shown = adNetwork.showInterstitial(callback, refreshDuringAd);
			if (shown) {
				startedGameCount = 0;
			}
		} else { // .. so the callback is still notified
			if (callback != null) {
				callback.onResult(false);
			}
		}
		return shown;
	}

	@Override
	public void setConsent(boolean consent) {
		this.consentGiven = consent;
		this.initialized = true;
		if (adNetwork != null) {
			adNetwork.setConsent(consent);
		}
	}

	/**
	 * True once setConsent has run and a network is set.
	 */
	public boolean isReady() {
		return initialized && adNetwork != null;
	}

	public void setAdNetwork(AdNetwork adNetwork) {
		this.adNetwork = adNetwork;
		// A consent stored before the network came is passed on now.
		if (initialized) {
			adNetwork.setConsent(consentGiven);
		}
	}

	@Override
	public List getEntries() {
		List data = new ArrayList();
		data.add(new Pair("started_game_count",new Integer(startedGameCount)));
		return data;
	}

	@Override
	public void setEntries(List entries) {
		// Restores the counter saved by getEntries; other keys are ignored and entries with a
		// wrong value type are skipped.
		for (Pair p: (List<Pair>)entries) {
			try {
				if (((String)p.first).equals("started_game_count")){
					startedGameCount = (Integer) p.second;
				}
			} catch (Exception e) {
				continue;
			}

		}
	}

	@Override
	public void onMove(final GameState state, Move move) {

	}

	@Override
	public void onUpdate(GameState state, int updateType) {
		// Update type 1 counts a started game; type 2 preloads an interstitial when ads are due.
		if (updateType == 1) {
			++startedGameCount;
			Log.d("mobileAds", prefs.formatAdStats());
		} else if (updateType == 2) {

			if (isReady() && shouldShowAds()) {
				// Posted so the load runs later on the UI thread, outside this game callback.
				adsContainer.post(this::requestInterstitial);
			}
		}
	}

	private void requestInterstitial() {
		loadInterstitial(0);
	}

	@Override
	public String getName() {
		return "adsController";
	}

	@Override
	public boolean shouldShowAds() {
		boolean shouldShow = false;
		if (prefs.shouldShowAd() && startedGameCount > 0) {
			int countBeforeShow = prefs.defaultsConfig.getAdsFreqAt(prefs.getOverflow());
			// E.g. getAdsFreqAt returns 3: ads are due from the third started game; zero or
			// less turns them off.
			shouldShow = countBeforeShow > 0 && countBeforeShow <= startedGameCount;
		}
		return shouldShow;
	}

	@Override
	public void loadRewarded(int max, Callback callback) {
		if (isReady()) {
			adNetwork.loadRewarded(max, callback);
		}
	}

	@Override
	public void loadInterstitial(int max) {
		if (isReady()) {
			adNetwork.loadInterstitial(max);
		}
	}
}
