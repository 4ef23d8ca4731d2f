// Stand-in for Unity's SCAR adapter SignalsCollectorBase.
package com.unity3d.scar.adapter.common.signals;

import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

public abstract class SignalsCollectorBase {
    /** Records the message as the result's error and leaves the group. */
    public void reportError(String message, DispatchGroup group, SignalsResult result) {
        result.setErrorMessage(message);
        group.leave();
    }

    /** The bidding signal key of the format. */
    public String getAdKey(UnityAdFormat format) {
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
