// Stand-in for Unity's SCAR adapter SignalCallbackListener: puts a signal or an error in the result
// and leaves the group.
package adsignals;

import com.unity3d.scar.adapter.common.a_2;

public class SignalsHandler {
    private final a_2 group;
    private final AdErrorListener result;

    public SignalsHandler(a_2 group, AdErrorListener result) {
        this.group = group;
        this.result = result;
    }

    public void onSuccess(String id, String query) {
        result.addToSignalsMap(id, query);
        group.leave();
    }

    public void onFailure(String errorMessage) {
        result.setErrorMessage(errorMessage);
        group.leave();
    }
}
