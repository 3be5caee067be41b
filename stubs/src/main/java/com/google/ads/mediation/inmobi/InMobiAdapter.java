// Stand-in for Google Mobile Ads mediation's com.google.ads.mediation.inmobi.InMobiAdapter
// (the ad network SDK cannot be had here).
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the InMobiAdapter mediation adapter of Google Mobile Ads: only its class is used, as
 * the key of the extras bundle an ad request carries for it.
 */
public class InMobiAdapter implements MediationExtrasReceiver {
}
