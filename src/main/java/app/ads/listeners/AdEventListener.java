/*
 * Callback contract for an AbstractInterstitialAd to report load success or failure with a
 * message, plus show, close, click and bid price events.
 */
package app.ads.listeners;

import com.synovan.adapters.AbstractInterstitialAd;

public interface AdEventListener {
    void onReceiveAdSuccess(AbstractInterstitialAd adapter);
    void onReceiveAdFailed(AbstractInterstitialAd adapter, String errorMsg);
    void onShowAd(AbstractInterstitialAd adapter);
    void onCloseAd(AbstractInterstitialAd adapter);
    void onClickAd(AbstractInterstitialAd adapter);
    void onBidPrice(AbstractInterstitialAd adapter);
}
