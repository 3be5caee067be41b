/*
 * Adapter-free ad callbacks; adds a separate show-error event with a message.
 */
package app.ads.listeners;

public interface IconListener {
    void onReceiveAdSuccess();
    void onReceiveAdFailed(String msg);
    void onShowAd();
    void onShowAdError(String msg);
    void onCloseAd();
    void onClickAd();
}
