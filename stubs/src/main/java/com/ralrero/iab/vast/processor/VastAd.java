// Stand-in for the IAB VAST/utils SDK's com.ralrero.iab.vast.processor.VastAd
// (the SDK cannot be had here).
package com.ralrero.iab.vast.processor;

/**
 * Stand-in for the VAST SDK's parsed ad; no VAST document is fetched or parsed here.
 */
public class VastAd {
}
