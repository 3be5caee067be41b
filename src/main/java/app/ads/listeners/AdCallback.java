/*
 * Callback contract for a SplashBidAdapter to report load success or failure with a message, plus
 * show, close, click and bid price events.
 */
package app.ads.listeners;

import com.synovan.adapters.SplashBidAdapter;

public interface AdCallback {
    void onReceiveAdSuccess(SplashBidAdapter adapter);
    void onReceiveAdFailed(SplashBidAdapter adapter, String errorMsg);
    void onShowAd(SplashBidAdapter adapter);
    void onCloseAd(SplashBidAdapter adapter);
    void onClickAd(SplashBidAdapter adapter);
    void onBidPrice(SplashBidAdapter adapter);
}
