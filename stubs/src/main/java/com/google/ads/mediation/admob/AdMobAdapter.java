// Stand-in for Google Mobile Ads mediation's com.google.ads.mediation.admob.AdMobAdapter
// (the ad network SDK cannot be had here).
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for Google Mobile Ads' own AdMob adapter: only its class is used, as the key of the
 * extras bundle an ad request carries for it.
 */
public class AdMobAdapter implements MediationExtrasReceiver {
}
