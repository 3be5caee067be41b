// Stand-in for Mintegral's com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's interstitial video handler loading from a bid token.
 */
public class MBBidInterstitialVideoHandler extends MBNewInterstitialHandler {
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
