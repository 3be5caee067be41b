// Stand-in for Meta Audience Network's com.facebook.ads.BidderTokenProvider
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's bidder token: given once the SDK has initialised.
 */
public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return AudienceNetworkAds.isInitialized(context) ? "meta-bidder-token" : null;
    }
}
