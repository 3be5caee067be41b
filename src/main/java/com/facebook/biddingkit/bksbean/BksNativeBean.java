package com.facebook.biddingkit.bksbean;

/**
 * A native impression of a bidding-kit bidder request.
 */
public class BksNativeBean {
    private int h;
    private int w;
    private int linearity;

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setLinearity(int linearity) {
        this.linearity = linearity;
    }
}
