// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BidLossCode
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for Mintegral's reasons a bid lost.
 */
public class BidLossCode {
    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    public static BidLossCode bidTimeOut() {
        return new BidLossCode(2);
    }

    public static BidLossCode bidWinButNotShow() {
        return new BidLossCode(3);
    }

    public int getCurrentCode() {
        return code;
    }
}
