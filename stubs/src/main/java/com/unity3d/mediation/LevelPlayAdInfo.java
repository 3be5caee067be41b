// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlayAdInfo
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's information on a served ad.
 */
public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;
    private final String adNetwork;
    private final String instanceId;
    private final Double revenue;

    public LevelPlayAdInfo(String adUnitId, String adFormat, String adNetwork, String instanceId, Double revenue) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getInstanceName() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo{adUnitId=" + adUnitId + ", adNetwork=" + adNetwork + ", revenue=" + revenue + "}";
    }
}
