// Stand-in for Google Mobile Ads mediation's com.google.ads.mediation.facebook.FacebookMediationAdapter
// (the ad network SDK cannot be had here).
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the FacebookMediationAdapter mediation adapter of Google Mobile Ads: only its class
 * is used, as the key of the extras bundle an ad request carries for it.
 */
public class FacebookMediationAdapter implements MediationExtrasReceiver {
}
