// Stand-in for Google Mobile Ads mediation's com.google.ads.mediation.mintegral.MintegralMediationAdapter
// (the ad network SDK cannot be had here).
package com.google.ads.mediation.mintegral;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the MintegralMediationAdapter mediation adapter of Google Mobile Ads: only its class
 * is used, as the key of the extras bundle an ad request carries for it.
 */
public class MintegralMediationAdapter implements MediationExtrasReceiver {
}
