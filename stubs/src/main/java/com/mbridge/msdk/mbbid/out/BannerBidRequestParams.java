// Stand-in for Mintegral's com.mbridge.msdk.mbbid.out.BannerBidRequestParams
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for Mintegral's banner bid parameters: the unit and the banner size in pixels.
 */
public class BannerBidRequestParams {
    private final String placementId;
    private final String unitId;
    private final int width;
    private final int height;

    public BannerBidRequestParams(String placementId, String unitId, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.width = width;
        this.height = height;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
