// Stand-in for Unity's SCAR adapter QueryInfoCallback: hands the generated query to the handler
// under the request id.
package app.ads2;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scaradapter.SignalHandler;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final String id;
    private final SignalHandler handler;

    public QueryInfoCallback(String id, SignalHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        handler.onSuccess(id, queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        handler.onFailure(errorMessage);
    }
}
