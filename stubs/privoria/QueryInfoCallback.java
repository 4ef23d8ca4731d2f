// Stand-in for Unity's SCAR adapter QueryInfoCallback: hands the generated query, and its query
// info, to the listener under the request id.
package privoria;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.signals.SignalCallbackListener;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final String id;
    private final SignalCallbackListener listener;

    public QueryInfoCallback(String id, SignalCallbackListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onSuccess(id, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        listener.onFailure(errorMessage);
    }
}
