// Stand-in for Unity's SCAR adapter SignalsCollectorBase.
package adsignals;

import com.unity3d.scar.adapter.common.a_2;

import adformat.AdFormatKind;

public abstract class AdAdapterBase {
    /** Records the message as the result's error and leaves the group. */
    public void reportError(String message, a_2 group, AdErrorListener result) {
        result.setErrorMessage(message);
        group.leave();
    }

    /** The bidding signal key of the format. */
    public String getRequestId(AdFormatKind format) {
        switch (format) {
            case INTERSTITIAL:
                return "gmaScarBiddingInterstitialSignal";
            case REWARDED:
                return "gmaScarBiddingRewardedSignal";
            default:
                return "gmaScarBiddingBannerSignal";
        }
    }
}
