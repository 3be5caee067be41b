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
