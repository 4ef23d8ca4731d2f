// Stand-in for Unity's SCAR adapter GMAAdsError: AdNotLoadedError is the "ad not loaded" error of
// a placement.
package com.unity3d.scar.adapter.common;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public class GMAAdsError {
    public final String message;

    private GMAAdsError(String message) {
        this.message = message;
    }

    public static GMAAdsError AdNotLoadedError(ScarAdMetadata adMetadata) {
        return new GMAAdsError("Cannot show ad that is not loaded for placement " + adMetadata.getPlacementId());
    }
}
