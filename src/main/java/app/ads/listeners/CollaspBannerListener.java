/*
 * Single-method callback signalling a result with no data attached.
 */
package app.ads.listeners;

public interface CollaspBannerListener {

    public void onCollaspBannerResult();
}
