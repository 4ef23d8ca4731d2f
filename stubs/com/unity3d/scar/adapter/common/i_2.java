// Stand-in for Unity's SCAR adapter IScarRewardedAdListenerWrapper (the name as the callers spell it).
package com.unity3d.scar.adapter.common;

public interface i_2 {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onUserEarnedReward();
}
