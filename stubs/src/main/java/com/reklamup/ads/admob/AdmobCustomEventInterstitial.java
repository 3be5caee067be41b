// Stand-in for Google Mobile Ads custom-event adapters's com.reklamup.ads.admob.AdmobCustomEventInterstitial
// (the ad network SDK cannot be had here).
package com.reklamup.ads.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the AdmobCustomEventInterstitial mediation adapter of Google Mobile Ads: only its
 * class is used, as the key of the extras bundle an ad request carries for it.
 */
public class AdmobCustomEventInterstitial implements MediationExtrasReceiver {
}
