// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxAdRevenueListener
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's paid-impression callback.
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
