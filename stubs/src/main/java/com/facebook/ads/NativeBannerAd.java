// Stand-in for Meta Audience Network's com.facebook.ads.NativeBannerAd
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's native banner ad.
 */
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
