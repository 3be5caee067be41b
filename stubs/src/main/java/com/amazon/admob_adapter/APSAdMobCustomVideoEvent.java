// Stand-in for Amazon Publisher Services's com.amazon.admob_adapter.APSAdMobCustomVideoEvent
// (the ad network SDK cannot be had here).
package com.amazon.admob_adapter;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for Amazon Publisher Services' AdMob rewarded video adapter: only its class is used, as
 * the key of the extras bundle an ad request carries for it.
 */
public class APSAdMobCustomVideoEvent implements MediationExtrasReceiver {
}
