// Stand-in for FiveAd AdMob adapters's com.elvovia.googleads.FiveGADCustomEventRewardedAd
// (the ad network SDK cannot be had here).
package com.elvovia.googleads;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the FiveGADCustomEventRewardedAd mediation adapter of Google Mobile Ads: only its
 * class is used, as the key of the extras bundle an ad request carries for it.
 */
public class FiveGADCustomEventRewardedAd implements MediationExtrasReceiver {
}
