// Stand-in for Google Mobile Ads' com.google.android.gms.ads.mediation.MediationBannerAdapter
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' banner mediation adapter type: the adapter that the banner
 * callbacks of MediationBannerListener name.
 */
public interface MediationBannerAdapter extends MediationExtrasReceiver {
}
