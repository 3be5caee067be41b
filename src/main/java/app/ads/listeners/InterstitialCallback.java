/*
 * Callback contract for a BaseInterstitialAdapter: load success or failure with an error message,
 * show, close, click, and bid price events, each passing the adapter that raised it.
 */
package app.ads.listeners;

import com.synovan.adapters.BaseInterstitialAdapter;

public interface InterstitialCallback {
    void onReceiveAdSuccess(BaseInterstitialAdapter adapter);

    void onReceiveAdFailed(BaseInterstitialAdapter adapter, String errorMsg);

    void onShowAd(BaseInterstitialAdapter adapter);

    void onCloseAd(BaseInterstitialAdapter adapter);

    void onClickAd(BaseInterstitialAdapter adapter);

    void onBidPrice(BaseInterstitialAdapter adapter);
}
