// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.ApplovinAdapter
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the ApplovinAdapter mediation adapter of Google Mobile Ads: only its class is used,
 * as the key of the extras bundle an ad request carries for it.
 */
public class ApplovinAdapter implements MediationExtrasReceiver {
}
