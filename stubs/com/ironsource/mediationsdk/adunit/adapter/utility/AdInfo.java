// Stand-in for IronSource's AdInfo: no ad network serves the stand-in's ads.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    public String getAdNetwork() {
        return null;
    }
}
