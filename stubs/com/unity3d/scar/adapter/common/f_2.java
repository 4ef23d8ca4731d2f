// Stand-in for Unity's SCAR adapter IScarAdapter (the name as the callers spell it): d loads a
// rewarded ad, e an interstitial, f a banner.
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import adapi.AdLoadListener;

public interface f_2 {
    void d(Context context, AdLoadListener adMetadata, i_2 listener);

    void e(Context context, AdLoadListener adMetadata, h_2 listener);

    void f(Context context, RelativeLayout container, AdLoadListener adMetadata, int width, int height, g_2 listener);
}
