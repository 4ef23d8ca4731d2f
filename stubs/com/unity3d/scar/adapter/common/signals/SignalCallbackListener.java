// Stand-in for Unity's SCAR adapter SignalCallbackListener: puts a signal (and, given a storage,
// its query info) or an error in the result and leaves the group.
package com.unity3d.scar.adapter.common.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class SignalCallbackListener {
    private final DispatchGroup group;
    private final SignalsStorage storage;
    private final SignalsResult result;

    public SignalCallbackListener(DispatchGroup group, SignalsResult result) {
        this(group, null, result);
    }

    public SignalCallbackListener(DispatchGroup group, SignalsStorage storage, SignalsResult result) {
        this.group = group;
        this.storage = storage;
        this.result = result;
    }

    public void onSuccess(String id, String query, QueryInfo queryInfo) {
        if (storage != null) {
            storage.put(id, queryInfo);
        }
        result.addToSignalsMap(id, query);
        group.leave();
    }

    public void onFailure(String errorMessage) {
        result.setErrorMessage(errorMessage);
        group.leave();
    }
}
