/*
 * Supplies SCAR signals by asking the GMA SDK to generate query info for a placement. The
 * header-bidding entry point generates nothing and only reports an error through the base class.
 * The placement entry point builds a plain ad request and maps the Unity format to a GMA format.
 * It then passes QueryInfo.generate a callback that wraps the shared storage, dispatch group and
 * result.
 */
package app.ads2;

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
import com.unity3d.scar.adapter.common.signals.SignalsStorage;

import privoria.QueryInfoCallback;

/**
 * Collects SCAR signals through GMA query info generation.
 */
public class ScarSignalProvider extends SignalsCollectorBase implements ISignalsCollector {

    /**
     * Each getSCARSignal call passes this same storage to its callback listener, so signals from
     * separate calls land in one store.
     */
    private SignalsStorage storage;

    public ScarSignalProvider(SignalsStorage storage) {
        this.storage = storage;
    }

    @Override
    public void getSCARSignalForHB(Context context, UnityAdFormat format, DispatchGroup group, SignalsResult result) {
        String message = "GMA v2000 - SCAR signal retrieval without a placementId not relevant";
        reportError(message, group, result);
    }

    @Override
    public void getSCARSignal(Context context, String placementId, UnityAdFormat format, DispatchGroup group, SignalsResult result) {
        AdRequest adRequest = new AdRequest.Builder().build();
        QueryInfoCallback callback = new QueryInfoCallback(placementId,
                new SignalCallbackListener(group, storage, result));
        // Asynchronous: the result or failure reaches the group and result only through the
        // callback, not on return.
        QueryInfo.generate(context, toAdFormat(format), adRequest, callback);
    }

    /**
     * Formats other than banner, interstitial and rewarded fall back to BANNER instead of failing.
     * A null format throws NullPointerException from the switch.
     */
    public AdFormat toAdFormat(UnityAdFormat format) {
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
