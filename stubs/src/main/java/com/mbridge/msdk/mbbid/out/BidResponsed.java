// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BidResponsed
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's bid response: the price, its currency and the bid token; the win or
 * loss notice is kept.
 */
public class BidResponsed {
    private final String price;
    private final String cur;
    private final String bidToken;
    private Boolean won;

    public BidResponsed(String price, String cur, String bidToken) {
        this.price = price;
        this.cur = cur;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getCur() {
        return cur;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        won = true;
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        won = false;
    }

    public Boolean isWon() {
        return won;
    }
}
