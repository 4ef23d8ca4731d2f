/*
 * Adapts the IronSource LevelPlay SDK to AdNetwork through its static API. Each show or load
 * installs a new listener object that holds the caller's callbacks, the time the ad opened and a
 * click count, so that state starts over with every call. Listener events are reported as
 * "ads_health" analytics events. When ads on all pages are not allowed and clicks on one listener
 * reach the configured maximum, the app restarts its main activity.
 */
package app.ads;

import app.session.MainSession;
import app.util.Callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galrorix.cards.solitaire.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSourceAds implements AdNetwork {
	private MainSession prefs;
	private Activity activity;
	private FeedbackLogger logger;
	private FirebaseAnalytics analytics;
	private View rootView;

	public IronSourceAds(Activity activity, MainSession prefs, View rootView, FeedbackLogger logger, FirebaseAnalytics analytics) {
		this.activity = activity;
		this.prefs = prefs;
		this.logger = logger;
		this.analytics = analytics;
		this.rootView = rootView;
	}

	/**
	 * Takes the first two characters of the ad's network name, or "?" when the name is null or
	 * shorter than two characters; for "ironSource" it gives "ir".
	 */
	private String networkPrefix(AdInfo adInfo) {
		return adInfo.getAdNetwork()!=null && adInfo.getAdNetwork().length() > 1 ?
				adInfo.getAdNetwork().substring(0, 2) : "?";
	}

	/**
	 * A negative count or error leaves that key out of the bundle; a null analytics instance skips
	 * the event, but the line still goes to logcat.
	 */
	private void logAdEvent(String type, String outcome, int error, int count) {
		if (analytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString( "SOURCE", "mediator");
			bundle.putString("TYPE", type);
			bundle.putString("outcome", outcome);
			if (count >= 0) {
				bundle.putInt("count", count);
			}
			if (error >= 0) {
				bundle.putInt("reason", error);
			}
			analytics.logEvent("ads_health", bundle);
		}
		Log.d("SOL", "ad: "+outcome+" - err:"+(error));
	}

	/**
	 * The restart is posted to rootView after the delay and starts MainActivity with CLEAR_TOP and
	 * NEW_TASK, which clears activities above an existing MainActivity instance.
	 */
	private void restartAfterDelay(int delayMs) {
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		}, delayMs);
	}

	/**
	 * onComplete hears true when the interstitial opens and false when it fails to show; closing
	 * the ad does not call it.
	 */
	private void registerInterstitialListener( Callback onComplete) {
		LevelPlayInterstitialListener listener = new LevelPlayInterstitialListener() {
			private Callback completionCallback = onComplete;
			private long shownAt = 0L;
			private long clickCount = 0L;

			private void logInterstitial(String outcome, int error, int count, boolean timeTrack) {
				String suffix = "";
				// shownAt is set only in onAdOpened, so clicks before an open get no suffix; after
				// 2500 ms the suffix is "_2s", at 4000 ms "_4s", and beyond that "_gt4".
				if (timeTrack && shownAt > 0) {
					long timePassed = System.currentTimeMillis() - shownAt;
					suffix = timePassed <= 4000l ? "_"+(timePassed / 1000l)+"s" : "_gt4" ;
				}
				logAdEvent("inter", outcome + suffix, error, count);
			}

			@Override
			public void onAdReady(AdInfo adInfo) {
				logAdEvent("inter", "loaded", 0, 0);
			}

			@Override
			public void onAdLoadFailed(IronSourceError ironSourceError) {
				logAdEvent("inter", "failed", ironSourceError.getErrorCode(), 0);
			}

			@Override
			public void onAdOpened(AdInfo adInfo) {
				logAdEvent("inter", "show", 0, 0 );
				shownAt = System.currentTimeMillis();
				if (completionCallback != null) { completionCallback.onResult(true); }
			}

			@Override
			public void onAdShowSucceeded(AdInfo adInfo) {

			}
			@Override
			public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
				logAdEvent("inter", "failed-show-" + networkPrefix(adInfo), ironSourceError.getErrorCode(), 0);
				if (completionCallback != null) { completionCallback.onResult(false); }
			}

			@Override
			public void onAdClicked(AdInfo adInfo) {
				prefs.recordLimit(2);
				++clickCount;

				// Each click runs recordLimit before the check, so getClicksLeft already reflects
				// this click when it is logged.
				if (prefs.isShowAdOnAllPages() ) {
					logInterstitial("clicked", 0, prefs.getClicksLeft(), true);
				} else {
					logInterstitial("clicked-maxed", 0, prefs.getClicksLeft(), true);
					// clickCount counts clicks since this listener was registered; once over
					// budget and at the configured maximum, the app restarts after 500 ms.
					if (clickCount >= prefs.defaultsConfig.getMaxClicks()) {
						logAdEvent("inter", "clicked-kill", 0, prefs.getClicksLeft());
						restartAfterDelay(500);
					}
					Log.d("mobileAds", " INTERSTITIAL - MAX CLICKED");
				}
			}

			@Override
			public void onAdClosed(AdInfo adInfo) {
				logAdEvent("inter", "dismiss", 0, 0);
			}
		};
		IronSource.setLevelPlayInterstitialListener(listener);
	}

	/**
	 * One listener serves both loading and showing: loadRewarded passes only onAvailable,
	 * showRewarded passes only the show callbacks, and the null slots are skipped.
	 */
	private void registerRewardedListener(Callback onAvailable, Callback onRewarded, Callback onComplete) {
		LevelPlayRewardedVideoListener adCallback = new LevelPlayRewardedVideoListener() {
			private Callback availabilityCallback = onAvailable;
			private Callback completionCallback = onRewarded;
			private Callback closeCallback = onComplete;
			private long shownAt = 0L;
			private long clickCount = 0L;
			private boolean isRewarded = false;

			private void logRewarded(String outcome, int error, int count, boolean timeTrack) {
				String suffix = "";
				if (timeTrack && shownAt > 0) {
					long timePassed = System.currentTimeMillis() - shownAt;
					suffix = timePassed <= 4000l ? "_"+(timePassed / 1000l)+"s" : "_gt4" ;
				}
				logAdEvent("reward", outcome + suffix, error, count);
			}

			// Each fire method nulls its callback after calling it, so every callback runs at most
			// once per listener even if the SDK repeats an event.
			private void fireAvailable(boolean loaded) {
				if (availabilityCallback != null) {
					availabilityCallback.onResult(loaded);
					availabilityCallback = null;
				}
			}

			private void fireComplete(boolean rewarded) {
				if (closeCallback != null) {
					closeCallback.onResult(rewarded);
					closeCallback = null;
				}
			}

			private void fireRewarded(boolean rewarded) {
				if (completionCallback != null) {
					completionCallback.onResult(rewarded);
					completionCallback = null;
				}
			}

			@Override
			public void onAdAvailable(AdInfo adInfo) {
				logAdEvent("reward", "loaded", 0, 0);
				fireAvailable(true);
			}

			@Override
			public void onAdUnavailable() {
				logAdEvent("reward", "unavailable", 0, 0);
				fireAvailable(false);
			}

			@Override
			public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
				logAdEvent("reward", "failed-show-"+networkPrefix(adInfo), ironSourceError.getErrorCode(), 0);
				fireRewarded(false);
				// No close follows a failed show, so the close callback hears false here.
				fireComplete(false);
			}


			@Override
			public void onAdOpened(AdInfo adInfo) {
				logAdEvent("reward", "show-"+networkPrefix(adInfo), 0, 0 );
				shownAt = System.currentTimeMillis();
			}

			@Override
			public void onAdClosed(AdInfo adInfo) {
				Log.d("SOL-IS", "IS-REWARD - onAdClosed");
				logAdEvent("reward", "dismiss-"+networkPrefix(adInfo), 0, 0);
				// isRewarded is true only if onAdRewarded came first, so closing before the reward
				// reports false.
				fireComplete(isRewarded);
			}

			@Override
			public void onAdRewarded(Placement placement, AdInfo adInfo) {
				isRewarded = true;
				logAdEvent("reward", "rewarded-"+networkPrefix(adInfo), 0, 0);
				fireRewarded(true);
			}

			@Override
			public void onAdClicked(Placement placement, AdInfo adInfo) {
				prefs.recordLimit(3);
				++clickCount;

				if (prefs.isShowAdOnAllPages() ) {
					logRewarded("clicked", 0, prefs.getClicksLeft(), true);
				} else {
					logRewarded("clicked-maxed", 0, prefs.getClicksLeft(), true);
					if (clickCount >= prefs.defaultsConfig.getMaxClicks()) {
						logAdEvent("reward", "clicked-kill", 0, prefs.getClicksLeft());
						restartAfterDelay(500);
					}
				}
			}
		};
		IronSource.setLevelPlayRewardedVideoListener(adCallback);
	}

	@Override
	public boolean showRewarded(Callback onRewarded, Callback onComplete) {
		// When no rewarded video is available, the method returns false, no listener is installed
		// and neither callback is called.
		if (IronSource.isRewardedVideoAvailable()) {
			registerRewardedListener(null, onRewarded, onComplete);;
			IronSource.showRewardedVideo();
			logger.logSettingChange("reward", "show");
			return true;
		} else return false;
	}

	@Override
	public void loadRewarded(int max, Callback callback) {
		// A video that is already available answers true at once; otherwise the answer comes later
		// through onAdAvailable or onAdUnavailable.
		if (IronSource.isRewardedVideoAvailable()) {
			callback.onResult(true);
		} else {
			registerRewardedListener(callback, null, null);
			IronSource.loadRewardedVideo();
		}
	}

	@Override
	public boolean showInterstitial( Callback callback, boolean refreshDuringAd) {
		// Unlike the rewarded path, a missing interstitial still notifies the callback with false
		// before returning. refreshDuringAd is not used here.
		if (IronSource.isInterstitialReady()) {
			registerInterstitialListener(callback);
			IronSource.showInterstitial();
			logger.logSettingChange("interstitial", "show");
			return true;
		} else {
			if (callback != null) { callback.onResult(false); }
			return false;
		}
	}

	@Override
	public void setConsent(boolean consent) {
		IronSource.setConsent(consent);
	}

	@Override
	public void loadInterstitial(int max) {
		// Loading is skipped while an interstitial is ready, so the listener installed by the last
		// show stays in place.
		if (!IronSource.isInterstitialReady()) {
			registerInterstitialListener(null);
			IronSource.loadInterstitial();
		}
	}
}
