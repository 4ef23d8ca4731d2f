// Stand-in for Unity's SCAR adapter (v2000) SignalCallbackListener: also keeps the query info.
package scaradapter;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

import adsignals.AdErrorListener;
import adsignals.SignalsHandler;

public class SignalHandler extends SignalsHandler {
    private final SignalConfig storage;

    public SignalHandler(a_2 group, SignalConfig storage, AdErrorListener result) {
        super(group, result);
        this.storage = storage;
    }

    public void onSuccess(String id, QueryInfo queryInfo) {
        storage.put(id, queryInfo);
        onSuccess(id, queryInfo.getQuery());
    }
}
