/*
 * Callback contract for a BaseHotSplashAd to report load success or failure with a message, plus
 * show, close, click and bid price events.
 */
package app.ads.listeners;

import com.synovan.adapters.BaseHotSplashAd;

public interface AdCoreListener {
    void onReceiveAdSuccess(BaseHotSplashAd adapter);
    void onReceiveAdFailed(BaseHotSplashAd adapter, String errorMsg);
    void onShowAd(BaseHotSplashAd adapter);
    void onCloseAd(BaseHotSplashAd adapter);
    void onClickAd(BaseHotSplashAd adapter);
    void onBidPrice(BaseHotSplashAd adapter);
}
