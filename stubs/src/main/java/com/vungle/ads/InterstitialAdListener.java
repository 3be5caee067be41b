// Stand-in for Vungle (Liftoff)'s com.vungle.ads.InterstitialAdListener
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's interstitial events.
 */
public interface InterstitialAdListener extends BaseAdListener {
}
