// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BidListennning
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for Mintegral's bid callback.
 */
public interface BidListennning {
    void onFailed(String message);

    void onSuccessed(BidResponsed bidResponsed);
}
