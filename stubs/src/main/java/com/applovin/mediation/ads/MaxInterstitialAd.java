// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd
// (the ad network SDK cannot be had here).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

/**
 * Stand-in for AppLovin MAX's interstitial.
 */
public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, context);
    }
}
