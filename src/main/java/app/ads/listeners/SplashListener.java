/*
 * Adapter-free callbacks for ad receipt, failure with message, show, close and click.
 */
package app.ads.listeners;

public interface SplashListener {
    void onReceiveAdSuccess();
    void onReceiveAdFailed(String errorMsg);
    void onShowAd();
    void onCloseAd();
    void onClickAd();
}
