// Stand-in for Chartboost's com.chartboost.sdk.events.CacheError
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's cache error.
 */
public class CacheError extends ChartboostError {
    public CacheError(Exception exception) {
        super(exception);
    }
}
