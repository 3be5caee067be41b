// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGClientBidding
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

/**
 * Stand-in for Pangle's client bidding notices: whether the ad won or lost the auction.
 */
public interface PAGClientBidding {
    void win(double auctionPrice);

    void loss(double auctionPrice, String lossReason, String winBidder);
}
