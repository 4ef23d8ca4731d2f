/*
 * Base for ad adapters that turn ad metadata into an ad request and hand it to a subclass loader.
 * loadAd builds the request, attaches the caller's load listener, then calls loadAdInternal; the
 * loaded ad object is stored later through setAd.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import adrequest.AdRequestFactory;

public abstract class AdAdapter {
    protected ScarAdMetadata adMetadata;
    protected Context context;
    protected IAdsErrorHandler errorHandler;
    protected ScarAdListener listener;
    protected AdRequestFactory requestFactory;
    protected Object ad;

    public AdAdapter(Context context, ScarAdMetadata adMetadata, AdRequestFactory requestFactory,
                     IAdsErrorHandler errorHandler) {
        this.context = context;
        this.adMetadata = adMetadata;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    /**
     * Needs listener to be set by the subclass constructor before this runs, because it is
     * dereferenced whenever adCallback is non-null.
     */
    public void loadAd(IScarLoadListener adCallback) {
        AdRequest request = this.requestFactory.buildAdRequest(this.adMetadata.getAdString());
        // A null callback leaves whatever load listener was already set on listener in place.
        if (adCallback != null) {
            this.listener.setLoadListener(adCallback);
        }
        loadAdInternal(request, adCallback);
    }

    protected abstract void loadAdInternal(AdRequest adRequest, IScarLoadListener adCallback);

    public void setAd(Object obj) {
        this.ad = obj;
    }
}
