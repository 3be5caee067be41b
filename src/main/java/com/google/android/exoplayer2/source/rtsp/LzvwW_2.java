/*
 * Static method s accepts an RtspMediaPeriod listener and ignores it.
 */
package com.google.android.exoplayer2.source.rtsp;

public final class LzvwW_2 {
  public static void s(RtspMediaPeriod.Listener listener) {}
}
