/*
 * Adapter-free video ad callbacks: load, failure, start, reward with type, close, click,
 * completion.
 */
package app.ads.listeners;

public interface VideoListener {
    void onVideoAdLoaded();
    void onVideoAdFailedToLoad(String msg);
    void onVideoStarted();
    void onVideoRewarded(String type);
    void onVideoAdClosed();
    void onVideoAdClick();
    void onVideoCompleted();
}
