package app.ads;

/**
 * Controller interface for advertisement components manager.
 */

public interface AdsControl extends AdNetwork {
	/**
	 * Whether it is time to show ads
	 */
	boolean shouldShowAds();
	/**
	 * Stores the consent answer; AdsController reports not ready until this has been called.
	 */
	void setConsent(boolean consent);
}
