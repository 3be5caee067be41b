// Stand-in for BidMachine's io.bidmachine.banner.BannerListener
// (the ad network SDK cannot be had here).
package io.bidmachine.banner;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's banner events.
 */
public interface BannerListener {
    void onAdLoaded(BannerView view);

    void onAdLoadFailed(BannerView view, BMError error);

    void onAdImpression(BannerView view);

    void onAdClicked(BannerView view);

    void onAdExpired(BannerView view);

    void onAdShowFailed(BannerView view, BMError error);
}
