// Stand-in for Unity's SCAR adapter IScarLoadListener.
package com.unity3d.scar.adapter.common.scarads;

public interface IScarLoadListener {
    void onAdLoaded();
}
