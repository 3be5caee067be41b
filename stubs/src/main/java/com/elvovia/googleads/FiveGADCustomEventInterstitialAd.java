// Stand-in for FiveAd AdMob adapters's com.elvovia.googleads.FiveGADCustomEventInterstitialAd
// (the ad network SDK cannot be had here).
package com.elvovia.googleads;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the FiveGADCustomEventInterstitialAd mediation adapter of Google Mobile Ads: only
 * its class is used, as the key of the extras bundle an ad request carries for it.
 */
public class FiveGADCustomEventInterstitialAd implements MediationExtrasReceiver {
}
