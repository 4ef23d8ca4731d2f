package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

import adapi.Showable;
import adrequest.AdRequestFactory;

public class InterstitialAdAdapter extends AdAdapter implements Showable {
    public InterstitialAdAdapter(Context context, AdRequestFactory requestFactory,
                                 adapi.AdLoadListener adLoadListener, d_2 errorHandler, h_2 interstitialAdListener) {
        super(context, adLoadListener, requestFactory, errorHandler);
        // loadAdInternal casts listener back to InterstitialListener, so it must stay that type.
        this.listener = new InterstitialListener(interstitialAdListener, this);
    }

    @Override
    protected void loadAdInternal(AdRequest adRequest, adapi.AdCallback adCallback) {
        // Load results arrive through the listener's load callback, not through adCallback.
        InterstitialAd.load(this.context, this.adConfig.getAdUnitId(), adRequest, ((InterstitialListener) this.listener).getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        // ad is null until setAd runs, so calling show before a load completes reports an error
        // instead of showing.
        if (this.ad != null) {
            ((InterstitialAd) this.ad).show(activity);
        } else {
            this.errorHandler.handleError(b_2.a(this.adConfig));
        }
    }
}
