/*
 * Static method s ignores its bandwidth meter and always returns Long.MIN_VALUE + 1.
 */
package com.google.android.exoplayer2.upstream;

public final class s_2 {
    public static long s(BandwidthMeter bandwidthMeter) {
        return Long.MIN_VALUE + 1;
    }
}
