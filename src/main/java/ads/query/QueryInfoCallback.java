/*
 * Receives the result of query-info generation when it arrives and passes it to a
 * QueryInfoListener, tagging a success with the unit ID given at construction.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.QueryInfoListener;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    private String unitId;
    private QueryInfoListener listener;

    public QueryInfoCallback(String unitId, QueryInfoListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Sends the query string together with the full QueryInfo it came from.
        listener.onQuerySuccess(unitId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }
}
