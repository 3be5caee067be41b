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
