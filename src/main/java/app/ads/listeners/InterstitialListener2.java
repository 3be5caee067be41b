/*
 * Adapter-free callbacks for ad receipt, failure with message, show, close and click.
 */
package app.ads.listeners;

public interface InterstitialListener2 {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String msg);

    void onShowAd();

    void onCloseAd();

    void onClickAd();
}
