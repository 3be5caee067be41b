// Stand-in for Chartboost's com.chartboost.sdk.events.ShowError
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's show error.
 */
public class ShowError extends ChartboostError {
    public ShowError(Exception exception) {
        super(exception);
    }
}
