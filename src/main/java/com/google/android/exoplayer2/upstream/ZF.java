/*
 * Static method s accepts a policy and a millisecond value and ignores both.
 */
package com.google.android.exoplayer2.upstream;

public final class ZF {
    public static void s(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long milliseconds) {
        // do nothing.
    }
}
