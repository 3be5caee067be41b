// Stand-in for Google Mobile Ads' com.google.android.gms.ads.mediation.MediationBannerListener
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' listener through which a banner mediation adapter reports its
 * ad's events.
 */
public interface MediationBannerListener {
    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, int errorCode);

    void onAdOpened(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);

    void onAdLeftApplication(MediationBannerAdapter adapter);

    void onAdClicked(MediationBannerAdapter adapter);
}
