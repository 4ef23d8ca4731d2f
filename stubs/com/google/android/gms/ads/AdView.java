// Stand-in for Google Mobile Ads' banner AdView: an empty view that shows nothing; a load reports
// to its AdListener on the main looper (see AdRequest.filled).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdListener listener = adListener;
        AdRequest.answer(listener::onAdLoaded, listener::onAdFailedToLoad);
    }
}
