// Stand-in for Vungle (Liftoff)'s com.vungle.mediation.VungleAdapter
// (the ad network SDK cannot be had here).
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the VungleAdapter mediation adapter of Google Mobile Ads: only its class is used, as
 * the key of the extras bundle an ad request carries for it.
 */
public class VungleAdapter implements MediationExtrasReceiver {
}
