package app.ads;

import app.util.Callback;

/**
 * Implementation for a specific ad network provider.
 */

public interface AdNetwork {
	/**
	 * Show rewarded, if it is available.
	 * @param onRewarded called with true when the reward is granted, or with false when the ad fails to show
	 * @param onComplete called on close, with whether the reward was granted
	 * @return whether the ad was shown
	 */
	boolean showRewarded(Callback onRewarded, Callback onComplete);
	/**
	 * Load rewarded ads for future use. If already loaded, will call the callback with true. Otherwise will call the callback with result of the ad attempt.
	 * @param callback for loading state
	 */
	void loadRewarded(int max, Callback callback);

	/**
	 * Show interstitial ads, if one is ready.
	 * @return whether the ad was shown
	 */
	boolean showInterstitial(Callback callback, boolean restartOnComplete);

	/**
	 * Load interstitial ads for future use.
	 */
	void loadInterstitial(int max);

	/**
	 * Passes the player's ads consent on to the provider.
	 */
	void setConsent(boolean consent);
}
