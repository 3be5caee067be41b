package com.facebook.biddingkit.bidbean;

/**
 * A native data asset of the given data type.
 */
public class BidAssetData {
    private int type;

    public BidAssetData(int type) {
        this.type = type;
    }
}
