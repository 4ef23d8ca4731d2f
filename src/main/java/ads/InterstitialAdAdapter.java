/*
 * Interstitial adapter that loads through the static InterstitialAd.load with the listener's load
 * callback and shows whatever ad was stored through setAd. Calls must go load, then show; showing
 * before an ad arrives reports an error instead of throwing.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarFullScreenAd;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import adrequest.AdRequestFactory;

public class InterstitialAdAdapter extends AdAdapter implements IScarFullScreenAd {
    public InterstitialAdAdapter(Context context, AdRequestFactory requestFactory,
                                 ScarAdMetadata adMetadata, IAdsErrorHandler errorHandler,
                                 IScarInterstitialAdListenerWrapper interstitialAdListener) {
        super(context, adMetadata, requestFactory, errorHandler);
        // loadAdInternal casts listener back to ScarInterstitialAdListener, so it must stay that
        // type.
        this.listener = new ScarInterstitialAdListener(interstitialAdListener, this);
    }

    @Override
    protected void loadAdInternal(AdRequest adRequest, IScarLoadListener adCallback) {
        // adCallback is not passed here; results reach it only through the listener's load
        // callback, where loadAd registered it.
        InterstitialAd.load(this.context, this.adMetadata.getAdUnitId(), adRequest, ((ScarInterstitialAdListener) this.listener).getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        // The cast needs ad to be an InterstitialAd; a null ad goes to errorHandler as a
        // not-loaded error carrying this adapter's metadata.
        if (this.ad != null) {
            ((InterstitialAd) this.ad).show(activity);
        } else {
            this.errorHandler.handleError(GMAAdsError.AdNotLoadedError(this.adMetadata));
        }
    }
}
