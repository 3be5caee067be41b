// Stand-in for Mintegral AdMob adapters's com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative
// (the ad network SDK cannot be had here).
package com.mbrg.adapter.custom.interstitialvideoanativedapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the MBridgeCustomAdapterInterstitialVideoNative mediation adapter of Google Mobile
 * Ads: only its class is used, as the key of the extras bundle an ad request carries for it.
 */
public class MBridgeCustomAdapterInterstitialVideoNative implements MediationExtrasReceiver {
}
