// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.MediaContent
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

/**
 * Stand-in for the Dravivan ad SDK's media of a native ad.
 */
public interface MediaContent {
    boolean hasVideoContent();
}
