// Stand-in for Chartboost's com.chartboost.sdk.events.ClickError
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's click error.
 */
public class ClickError extends ChartboostError {
    public ClickError(Exception exception) {
        super(exception);
    }
}
