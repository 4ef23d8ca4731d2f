// Stand-in for Unity's SCAR adapter UnityAdFormat.
package com.unity3d.scar.adapter.common.scarads;

public enum UnityAdFormat {
    BANNER, INTERSTITIAL, REWARDED
}
