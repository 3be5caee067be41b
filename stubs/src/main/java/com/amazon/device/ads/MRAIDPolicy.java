// Stand-in for Amazon Publisher Services's com.amazon.device.ads.MRAIDPolicy
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' MRAID policies.
 */
public enum MRAIDPolicy {
    AUTO_DETECT,
    DFP,
    MOPUB,
    CUSTOM,
    NONE
}
