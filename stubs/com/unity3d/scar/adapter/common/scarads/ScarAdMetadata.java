// Stand-in for Unity's SCAR adapter ScarAdMetadata: placement id, ad unit id and ad string.
package com.unity3d.scar.adapter.common.scarads;

public class ScarAdMetadata {
    private final String placementId;
    private final String adUnitId;
    private final String adString;

    public ScarAdMetadata(String placementId, String adUnitId, String adString) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.adString = adString;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdString() {
        return adString;
    }
}
