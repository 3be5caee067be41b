package com.facebook.biddingkit.bidbean;

/**
 * A native image asset of the given size and image type.
 */
public class BidAssetImage {
    private int w;
    private int h;
    private int type;

    public BidAssetImage(int w, int h, int type) {
        this.w = w;
        this.h = h;
        this.type = type;
    }
}
