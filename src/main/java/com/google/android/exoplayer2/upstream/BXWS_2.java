/*
 * Static methods take a CMCD request configuration, ignore it, and return fixed results whatever
 * the arguments.
 */
package com.google.android.exoplayer2.upstream;

import com.google.common.collect.ImmutableMap;

public final class BXWS_2 {
  public static boolean q(CmcdConfiguration.RequestConfig config, String key) {
    // True for every key.
    return true;
  }

  public static int aoQVG(CmcdConfiguration.RequestConfig config, int key) {
    // One above the smallest int, for any key.
    return Integer.MIN_VALUE + 1;
  }

  public static ImmutableMap s(CmcdConfiguration.RequestConfig config) {
    // Always the empty immutable map.
    return ImmutableMap.of();
  }
}
