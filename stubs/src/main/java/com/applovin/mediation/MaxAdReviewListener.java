package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's creative id callback.
 */
public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
