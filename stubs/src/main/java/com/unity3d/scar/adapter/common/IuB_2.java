// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.IuB_2
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common;

/**
 * Stand-in for SCAR's ad error: what went wrong with which placement.
 */
public class IuB_2 {
    private final String placementId;
    private final String message;

    public IuB_2(String placementId, String message) {
        this.placementId = placementId;
        this.message = message;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getMessage() {
        return message;
    }
}
