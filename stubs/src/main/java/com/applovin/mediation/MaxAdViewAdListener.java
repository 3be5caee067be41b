// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxAdViewAdListener
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's banner events.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
