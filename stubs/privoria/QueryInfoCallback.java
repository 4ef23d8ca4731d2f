// Stand-in for Unity's SCAR adapter QueryInfoCallback: hands the generated query to the handler
// under the request id.
package privoria;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import adsignals.SignalsHandler;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final String id;
    private final SignalsHandler handler;

    public QueryInfoCallback(String id, SignalsHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        handler.onSuccess(id, queryInfo.getQuery());
    }

    @Override
    public void onFailure(String errorMessage) {
        handler.onFailure(errorMessage);
    }
}
