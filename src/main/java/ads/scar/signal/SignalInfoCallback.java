/*
 * Adapts the GMA query-info callback to QueryInfoListener, attaching the placement id captured at
 * construction.
 */
package ads.scar.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.QueryInfoListener;

public class SignalInfoCallback extends QueryInfoGenerationCallback {
    private QueryInfoListener listener;
    private String placementId;

    public SignalInfoCallback(
            String placementId,
            QueryInfoListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        // The error string is passed on unchanged, without the placement id.
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Forwards the query string and the whole QueryInfo object, keyed by the stored placement.
        listener.onSuccess(placementId, queryInfo.getQuery(), queryInfo);
    }
}
