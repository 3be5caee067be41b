package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' marker of mediation adapters that take network extras.
 */
public interface MediationExtrasReceiver {
}
