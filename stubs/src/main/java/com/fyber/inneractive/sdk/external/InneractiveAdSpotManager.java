// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's spot factory.
 */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
