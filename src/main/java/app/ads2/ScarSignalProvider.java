package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adformat.AdFormatKind;

import adsignals.AdAdapterListener;
import adsignals.AdAdapterBase;
import adsignals.AdErrorListener;
import scaradapter.SignalConfig;
import scaradapter.SignalHandler;

/**
 * Collects SCAR signals through GMA query info generation.
 */
public class ScarSignalProvider extends AdAdapterBase implements AdAdapterListener {

    private SignalConfig config;

    public ScarSignalProvider(SignalConfig parameters) {
        this.config = parameters;
    }

    /**
     * Signals without a placement id are not supported: every call reports an error and GMA is
     * never queried.
     */
    @Override
    public void loadAd(Context context, AdFormatKind format, com.unity3d.scar.adapter.common.a_2 listener, AdErrorListener errorListener) {
        String message = "GMA v2000 - SCAR signal retrieval without a placementId not relevant";
        reportError(message, listener, errorListener);
    }

    @Override
    public void generateQuery(Context context, String placementId, AdFormatKind format, com.unity3d.scar.adapter.common.a_2 listener, AdErrorListener errorListener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        QueryInfoCallback callback = new QueryInfoCallback(placementId,
                new SignalHandler(listener, config, errorListener));
        // Asynchronous: the result or failure reaches the listeners only through the callback, not
        // on return.
        QueryInfo.generate(context, toAdFormat(format), adRequest, callback);
    }

    /**
     * Any kind other than banner, interstitial or rewarded falls back to BANNER instead of
     * failing.
     */
    public AdFormat toAdFormat(AdFormatKind format) {
        switch (format) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.BANNER;
        }
    }
}
