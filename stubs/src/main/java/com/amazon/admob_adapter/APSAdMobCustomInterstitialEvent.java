// Stand-in for Amazon Publisher Services's com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent
// (the ad network SDK cannot be had here).
package com.amazon.admob_adapter;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

/**
 * Stand-in for Amazon Publisher Services' AdMob interstitial custom event: only its class is used,
 * as the key of the extras bundle an ad request carries for it.
 */
public class APSAdMobCustomInterstitialEvent implements CustomEvent {
}
