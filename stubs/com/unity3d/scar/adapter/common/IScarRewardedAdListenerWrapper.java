// Stand-in for Unity's SCAR adapter IScarRewardedAdListenerWrapper.
package com.unity3d.scar.adapter.common;

public interface IScarRewardedAdListenerWrapper {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onUserEarnedReward();
}
