package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.d_2;

import adrequest.AdRequestFactory;

/**
 * Base for each ad format. It builds the request and then hands it to loadAdInternal.
 */
public abstract class AdAdapter {
    protected adapi.AdLoadListener adConfig;
    protected Context context;
    protected d_2 errorHandler;
    protected Listener listener;
    protected AdRequestFactory requestFactory;
    protected Object ad;

    public AdAdapter(Context context, adapi.AdLoadListener adLoadListener, AdRequestFactory requestFactory,
                     d_2 errorHandler) {
        this.context = context;
        this.adConfig = adLoadListener;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    public void loadAd(adapi.AdCallback adCallback) {
        AdRequest request = this.requestFactory.buildAdRequest(this.adConfig.getRequestInfo());
        if (adCallback != null) {
            // Subclass constructors must set listener before loadAd runs. If it is null, this line
            // throws NullPointerException when a callback is given.
            this.listener.setLoadListener(adCallback);
        }
        loadAdInternal(request, adCallback);
    }

    protected abstract void loadAdInternal(AdRequest adRequest, adapi.AdCallback adCallback);

    /**
     * ad stays null until this is called, and show in subclasses depends on that.
     */
    public void setAd(Object obj) {
        this.ad = obj;
    }
}
