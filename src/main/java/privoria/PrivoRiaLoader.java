package privoria;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adformat.AdFormatKind;

import adsignals.AdAdapterListener;
import adsignals.AdAdapterBase;
import adsignals.AdErrorListener;
import adsignals.SignalsHandler;

/**
 * Generates query info for an ad format and reports the outcome through a SignalsHandler that
 * wraps both listeners.
 */
public class PrivoRiaLoader extends AdAdapterBase implements AdAdapterListener {
    private adrequest.AdRequestFactory requestFactory;

    public PrivoRiaLoader(adrequest.AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void loadAd(Context context, AdFormatKind adFormat, com.unity3d.scar.adapter.common.a_2 gmaSignalListener, AdErrorListener errorListener) {
        // Takes the request id from getRequestId for this format, then follows the same path as
        // generateQuery.
        generateQuery(context, getRequestId(adFormat), adFormat, gmaSignalListener, errorListener);
    }

    @Override
    public void generateQuery(Context context, String adRequestId, AdFormatKind adFormat, com.unity3d.scar.adapter.common.a_2 gmaSignalListener, AdErrorListener errorListener) {
        AdRequest adUnitId = this.requestFactory.createAdRequest();
        QueryInfoCallback queryInfoGenerationCallback = new QueryInfoCallback(adRequestId, new SignalsHandler(gmaSignalListener, errorListener));
        // The result arrives in the callback, tagged with adRequestId.
        QueryInfo.generate(context, toAdFormat(adFormat), adUnitId, queryInfoGenerationCallback);
    }

    public AdFormat toAdFormat(AdFormatKind adFormat) {
        switch (adFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            // Any other kind maps to AdFormat.UNKNOWN instead of throwing.
            default:
                return AdFormat.UNKNOWN;
        }
    }
}
