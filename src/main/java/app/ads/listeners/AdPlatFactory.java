package app.ads.listeners;

import com.synovan.adapters.BaseInterAdapter;

/**
 * Callback contract for a BaseInterAdapter to report load success or failure with a message, plus
 * show, close, click and bid price events.
 */
public interface AdPlatFactory {
    void onReceiveAdSuccess(BaseInterAdapter adapter);
    void onReceiveAdFailed(BaseInterAdapter adapter, String errorMsg);
    void onShowAd(BaseInterAdapter adapter);
    void onCloseAd(BaseInterAdapter adapter);
    void onClickAd(BaseInterAdapter adapter);
    void onBidPrice(BaseInterAdapter adapter);
}
