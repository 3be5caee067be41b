// Stand-in for Mintegral AdMob adapters's com.mbrg.adapter.custom.banneradapter.MBridgeCustomAdapterBanner
// (the ad network SDK cannot be had here).
package com.mbrg.adapter.custom.banneradapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the MBridgeCustomAdapterBanner mediation adapter of Google Mobile Ads: only its
 * class is used, as the key of the extras bundle an ad request carries for it.
 */
public class MBridgeCustomAdapterBanner implements MediationExtrasReceiver {
}
