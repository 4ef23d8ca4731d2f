// Stand-in for Unity's SCAR adapter IScarInterstitialAdListenerWrapper.
package com.unity3d.scar.adapter.common;

public interface IScarInterstitialAdListenerWrapper {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
