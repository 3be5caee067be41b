// Stand-in for Vungle (Liftoff)'s com.vungle.ads.NativeAdListener
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's native ad events.
 */
public interface NativeAdListener extends BaseAdListener {
}
