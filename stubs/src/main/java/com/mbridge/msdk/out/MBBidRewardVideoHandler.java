// Stand-in for Mintegral's com.mbridge.msdk.out.MBBidRewardVideoHandler
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's rewarded video handler loading from a bid token.
 */
public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
