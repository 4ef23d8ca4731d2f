// Stand-in for Unity's SCAR adapter IScarFullScreenAd.
package com.unity3d.scar.adapter.common.scarads;

import android.app.Activity;

public interface IScarFullScreenAd {
    void show(Activity activity);
}
