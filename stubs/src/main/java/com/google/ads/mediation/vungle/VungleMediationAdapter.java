// Stand-in for Google Mobile Ads mediation's com.google.ads.mediation.vungle.VungleMediationAdapter
// (the ad network SDK cannot be had here).
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the VungleMediationAdapter mediation adapter of Google Mobile Ads: only its class is
 * used, as the key of the extras bundle an ad request carries for it.
 */
public class VungleMediationAdapter implements MediationExtrasReceiver {
}
