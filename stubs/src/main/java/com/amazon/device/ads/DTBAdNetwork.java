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
