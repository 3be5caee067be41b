/*
 * Adapts the ads query info callback to a QueryInfoListener, adding the ad unit id that the
 * callback itself does not carry.
 */
package app.ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.QueryInfoListener;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    /**
     * Captured at construction and sent back with every successful result.
     */
    private String adUnitId;
    private QueryInfoListener listener;

    public QueryInfoCallbackAdapter(String adUnitId, QueryInfoListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        // The failure path passes only the error text, without the ad unit id.
        this.listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Passes the ad unit id, the query string and the whole QueryInfo object to the listener.
        this.listener.onSuccess(this.adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
