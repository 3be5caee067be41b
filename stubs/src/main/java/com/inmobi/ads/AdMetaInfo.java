// Stand-in for InMobi's com.inmobi.ads.AdMetaInfo (the ad network SDK cannot be had here).
package com.inmobi.ads;

/**
 * Stand-in for InMobi's information on a loaded ad: its creative id and bid.
 */
public class AdMetaInfo {
    private final String creativeId;
    private final double bid;

    public AdMetaInfo(String creativeId, double bid) {
        this.creativeId = creativeId;
        this.bid = bid;
    }

    public String getCreativeID() {
        return creativeId;
    }

    public double getBid() {
        return bid;
    }
}
