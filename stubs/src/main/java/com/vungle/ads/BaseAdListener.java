// Stand-in for Vungle (Liftoff)'s com.vungle.ads.BaseAdListener
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's ad events.
 */
public interface BaseAdListener {
    void onAdLoaded(BaseAd baseAd);

    void onAdFailedToLoad(BaseAd baseAd, VungleError adError);

    void onAdStart(BaseAd baseAd);

    void onAdImpression(BaseAd baseAd);

    void onAdClicked(BaseAd baseAd);

    void onAdLeftApplication(BaseAd baseAd);

    void onAdEnd(BaseAd baseAd);

    void onAdFailedToPlay(BaseAd baseAd, VungleError adError);
}
