// Stand-in for the IronSource (LevelPlay) ads SDK. Init calls back on the main looper. A load is
// filled only after a test's own call sets filled; otherwise it reports no fill (509). A shown
// ad shows nothing: the listener hears it open, (reward) and close.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * Each load reads filled when it is called, then on the main looper sets readiness and tells the
 * listener set last. Each show clears readiness at once, so a second show before a reload fails
 * with 509. The app key, activities and pause or resume calls are ignored, and nothing is
 * validated or fetched.
 */
public final class IronSource {
    public static boolean filled;
    /** The last consent the app passed on; null until it does. */
    public static Boolean consent;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    public static void loadInterstitial() {
        boolean fill = filled;
        post(() -> {
            interstitialReady = fill;
            if (fill) {
                interstitialListener.onAdReady(new AdInfo());
            } else {
                interstitialListener.onAdLoadFailed(new IronSourceError(509, "No fill"));
            }
        });
    }

    public static void loadRewardedVideo() {
        boolean fill = filled;
        post(() -> {
            rewardedReady = fill;
            if (fill) {
                rewardedListener.onAdAvailable(new AdInfo());
            } else {
                rewardedListener.onAdUnavailable();
            }
        });
    }

    public static void showInterstitial() {
        boolean ready = interstitialReady;
        interstitialReady = false;
        LevelPlayInterstitialListener listener = interstitialListener;
        AdInfo info = new AdInfo();
        post(() -> {
            if (!ready) {
                listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
                return;
            }
            listener.onAdOpened(info);
            listener.onAdShowSucceeded(info);
            listener.onAdClosed(info);
        });
    }

    public static void showRewardedVideo() {
        boolean ready = rewardedReady;
        rewardedReady = false;
        LevelPlayRewardedVideoListener listener = rewardedListener;
        AdInfo info = new AdInfo();
        post(() -> {
            if (!ready) {
                listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
                return;
            }
            listener.onAdOpened(info);
            listener.onAdRewarded(new Placement(), info);
            listener.onAdClosed(info);
        });
    }
}
