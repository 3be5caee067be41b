// Stand-in for Mintegral's com.mbridge.msdk.out.MBridgeIds (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's ids of an ad: placement id, unit id and bid token.
 */
public class MBridgeIds {
    private final String placementId;
    private final String unitId;
    private final String bidToken;

    public MBridgeIds(String placementId, String unitId) {
        this(placementId, unitId, "");
    }

    public MBridgeIds(String placementId, String unitId, String bidToken) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidToken = bidToken;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getBidToken() {
        return bidToken;
    }

    @Override
    public String toString() {
        return "MBridgeIds{placementId='" + placementId + "', unitId='" + unitId + "'}";
    }
}
