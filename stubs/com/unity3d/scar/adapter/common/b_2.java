// Stand-in for Unity's SCAR adapter GMAAdsError (the name as the callers spell it): a() is the
// "ad not loaded" error of a placement.
package com.unity3d.scar.adapter.common;

import adapi.AdLoadListener;

public class b_2 {
    public final String message;

    private b_2(String message) {
        this.message = message;
    }

    public static b_2 a(AdLoadListener adMetadata) {
        return new b_2("Cannot show ad that is not loaded for placement " + adMetadata.getKey());
    }
}
