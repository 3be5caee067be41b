// Stand-in for Amazon Publisher Services's com.amazon.device.ads.DTBAdNetwork
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' mediation networks.
 */
public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER,
    ADMOB,
    MAX,
    IRON_SOURCE,
    OTHER
}
