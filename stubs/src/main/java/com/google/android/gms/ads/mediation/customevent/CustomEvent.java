// Stand-in for Google Mobile Ads' com.google.android.gms.ads.mediation.customevent.CustomEvent
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for Google Mobile Ads' custom event adapter type.
 */
public interface CustomEvent extends MediationExtrasReceiver {
}
