// Stand-in for Vungle (Liftoff)'s com.vungle.ads.BannerAdListener
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's banner events.
 */
public interface BannerAdListener extends BaseAdListener {
}
