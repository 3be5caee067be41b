// Stand-in for ironSource's com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for ironSource's information on a served ad.
 */
public class AdInfo {
    private final String adUnit;
    private final String adFormat;
    private final String adNetwork;
    private final String instanceId;
    private final String instanceName;
    private final Double revenue;

    public AdInfo(String adUnit, String adFormat, String adNetwork, String instanceId, String instanceName, Double revenue) {
        this.adUnit = adUnit;
        this.adFormat = adFormat;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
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
        return instanceName;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "AdInfo{adUnit=" + adUnit + ", adNetwork=" + adNetwork + ", instanceId=" + instanceId + ", revenue=" + revenue + "}";
    }
}
