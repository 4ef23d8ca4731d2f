// Stand-in for Unity's SCAR adapter IScarAdapter: the rewarded, interstitial and banner loads.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

/**
 * Each load reports through its own format's listener wrapper.
 */
public interface IScarAdapter {
    void loadRewardedAd(Context context, ScarAdMetadata adMetadata, IScarRewardedAdListenerWrapper listener);

    void loadInterstitialAd(Context context, ScarAdMetadata adMetadata, IScarInterstitialAdListenerWrapper listener);

    void loadBannerAd(Context context, RelativeLayout container, ScarAdMetadata adMetadata, int width, int height, IScarBannerAdListenerWrapper listener);
}
