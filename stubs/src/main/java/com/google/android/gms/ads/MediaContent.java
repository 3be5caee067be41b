// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MediaContent
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' media of a native ad.
 */
public interface MediaContent {
    boolean hasVideoContent();

    float getAspectRatio();
}
