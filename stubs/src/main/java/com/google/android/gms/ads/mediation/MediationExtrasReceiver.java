// Stand-in for Google Mobile Ads' com.google.android.gms.ads.mediation.MediationExtrasReceiver
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' marker of mediation adapters that take network extras.
 */
public interface MediationExtrasReceiver {
}
