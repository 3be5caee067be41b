// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxAdReviewListener
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's creative id callback.
 */
public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
