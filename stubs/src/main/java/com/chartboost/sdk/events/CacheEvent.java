// Stand-in for Chartboost's com.chartboost.sdk.events.CacheEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's cache event.
 */
public class CacheEvent extends ChartboostEvent {
    public CacheEvent(String adID) {
        super(adID);
    }
}
