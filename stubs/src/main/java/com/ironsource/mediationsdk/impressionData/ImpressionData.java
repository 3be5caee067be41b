// Stand-in for ironSource's com.ironsource.mediationsdk.impressionData.ImpressionData
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for ironSource's impression-level revenue data.
 */
public class ImpressionData {
    private final String mediationAdUnitId;
    private final String adFormat;
    private final String adNetwork;
    private final String precision;
    private final Double revenue;

    public ImpressionData(String mediationAdUnitId, String adFormat, String adNetwork, String precision, Double revenue) {
        this.mediationAdUnitId = mediationAdUnitId;
        this.adFormat = adFormat;
        this.adNetwork = adNetwork;
        this.precision = precision;
        this.revenue = revenue;
    }

    public String getMediationAdUnitId() {
        return mediationAdUnitId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getPrecision() {
        return precision;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "ImpressionData{adUnitId=" + mediationAdUnitId + ", adFormat=" + adFormat + ", adNetwork=" + adNetwork
                + ", precision=" + precision + ", revenue=" + revenue + "}";
    }
}
