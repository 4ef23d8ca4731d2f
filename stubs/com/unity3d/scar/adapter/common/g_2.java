// Stand-in for Unity's SCAR adapter IScarBannerAdListenerWrapper (the name as the callers spell it).
package com.unity3d.scar.adapter.common;

public interface g_2 {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
