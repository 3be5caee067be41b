// Stand-in for Vungle (Liftoff)'s com.vungle.ads.InterstitialAd
// (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;

/**
 * Stand-in for Vungle's interstitial.
 */
public class InterstitialAd extends FullscreenAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(InterstitialAdListener listener) {
        setListener(listener);
    }
}
