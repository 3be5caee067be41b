// Stand-in for Unity SCAR's scar.ScarCallbackWrapper
// (the SCAR SDK cannot be had here).
package scar;

import com.unity3d.scar.adapter.common.s_2;

/**
 * Stand-in for SCAR's query callback: a generated query joins the signal group, which then goes
 * to the collection's listener; a failure goes to the listener alone.
 */
public class ScarCallbackWrapper<T> implements QueryInfoListener<T> {
    private final s_2 signals;
    private final ScarLoadListener listener;

    public ScarCallbackWrapper(s_2 signals, ScarLoadListener listener) {
        this.signals = signals;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String adUnitId, String query, T queryInfo) {
        signals.put(adUnitId, query);
        listener.onSignalsCollected(signals);
    }

    @Override
    public void onFailure(String error) {
        listener.onSignalsCollectionFailed(error);
    }
}
