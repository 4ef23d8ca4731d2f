// Stand-in for Unity's SCAR adapter IScarBannerAdListenerWrapper.
package com.unity3d.scar.adapter.common;

public interface IScarBannerAdListenerWrapper {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
