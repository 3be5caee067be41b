/*
 * Callback contract for reporting events of a BannerAdapterBase: ad received or failed with an
 * error text, deadline timeout, show, click, close and bid price.
 */
package app.ads.listeners;

import com.synovan.adapters.BannerAdapterBase;

public interface AdAdapterListener {
    void onReceiveAdSuccess(BannerAdapterBase adapter);
    void onReceiveAdFailed(BannerAdapterBase adapter, String error);
    void onReceiveAdFailDeadLineTimeOut(BannerAdapterBase adapter);
    void onShowAd(BannerAdapterBase adapter);
    void onClickAd(BannerAdapterBase adapter);
    void onCloseAd(BannerAdapterBase adapter);
    void onBidPrice(BannerAdapterBase adapter);
}
