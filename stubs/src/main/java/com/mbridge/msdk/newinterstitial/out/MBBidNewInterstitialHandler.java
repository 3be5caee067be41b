// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's new interstitial handler loading from a bid token.
 */
public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
