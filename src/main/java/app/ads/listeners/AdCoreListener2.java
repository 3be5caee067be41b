/*
 * Callback contract for a BaseVideoAdapter's lifecycle: loaded or failed with a message, started,
 * rewarded with a type string, clicked, completed, closed, and bid price.
 */
package app.ads.listeners;

import com.synovan.adapters.BaseVideoAdapter;

public interface AdCoreListener2 {
    void onVideoAdLoaded(BaseVideoAdapter adapter);
    void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String msg);
    void onVideoStarted(BaseVideoAdapter adapter);
    void onVideoRewarded(BaseVideoAdapter adapter, String type);
    void onVideoAdClosed(BaseVideoAdapter adapter);
    void onVideoAdClicked(BaseVideoAdapter adapter);
    void onVideoCompleted(BaseVideoAdapter adapter);
    void onBidPrice(BaseVideoAdapter adapter);
}
