// Stand-in for Chartboost's com.chartboost.sdk.events.DismissEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's dismiss event.
 */
public class DismissEvent extends ChartboostEvent {
    public DismissEvent(String adID) {
        super(adID);
    }
}
