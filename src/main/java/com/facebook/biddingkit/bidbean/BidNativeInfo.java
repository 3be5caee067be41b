package com.facebook.biddingkit.bidbean;

import java.util.List;

/**
 * The native assets an impression asks for.
 */
public class BidNativeInfo {
    private List<BidAsset> assets;

    public void setAssets(List<BidAsset> assets) {
        this.assets = assets;
    }
}
