/*
 * Gathers ad query signals. Each request builds a fresh AdRequest from the shared factory and maps
 * the Unity format to the ads SDK format. It then starts QueryInfo.generate, with a callback that
 * holds the request id. The header-bidding variant only differs in taking its request id from
 * getAdKey.
 */
package privoria;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;
import com.unity3d.scar.adapter.common.signals.ISignalsCollector;
import com.unity3d.scar.adapter.common.signals.SignalCallbackListener;
import com.unity3d.scar.adapter.common.signals.SignalsCollectorBase;
import com.unity3d.scar.adapter.common.signals.SignalsResult;

/**
 * Generates query info for an ad format and reports the outcome through a
 * SignalCallbackListener that wraps the group and the result.
 */
public class SignalsCollector extends SignalsCollectorBase implements ISignalsCollector {
    /**
     * The same factory instance is given to the ad loaders, so signals and ad loads are built from
     * the same request extras.
     */
    private adrequest.AdRequestFactory requestFactory;

    public SignalsCollector(adrequest.AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void getSCARSignalForHB(Context context, UnityAdFormat adFormat, DispatchGroup group, SignalsResult result) {
        // Takes the request id from getAdKey for this format, then follows the same path as
        // getSCARSignal.
        getSCARSignal(context, getAdKey(adFormat), adFormat, group, result);
    }

    @Override
    public void getSCARSignal(Context context, String adRequestId, UnityAdFormat adFormat, DispatchGroup group, SignalsResult result) {
        AdRequest adRequest = this.requestFactory.createAdRequest();
        QueryInfoCallback queryInfoGenerationCallback = new QueryInfoCallback(adRequestId, new SignalCallbackListener(group, result));
        // generate returns at once, and its outcome arrives later through the callback rather than
        // as a return value.
        QueryInfo.generate(context, toAdFormat(adFormat), adRequest, queryInfoGenerationCallback);
    }

    public AdFormat toAdFormat(UnityAdFormat adFormat) {
        // Switching on a null adFormat throws NullPointerException, and any format not listed
        // falls through to UNKNOWN.
        switch (adFormat) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.UNKNOWN;
        }
    }
}
