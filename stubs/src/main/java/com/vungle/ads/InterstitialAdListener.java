package com.vungle.ads;

/**
 * Stand-in for Vungle's interstitial events.
 */
public interface InterstitialAdListener extends BaseAdListener {
}
