// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.ads.MaxAppOpenAd
// (the ad network SDK cannot be had here).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

/**
 * Stand-in for AppLovin MAX's app open ad.
 */
public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN, context);
    }
}
