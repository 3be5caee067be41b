// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveAdRequest
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's ad request for a spot id.
 */
public class InneractiveAdRequest {
    private final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotId() {
        return spotId;
    }
}
