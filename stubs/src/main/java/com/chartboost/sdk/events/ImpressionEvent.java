// Stand-in for Chartboost's com.chartboost.sdk.events.ImpressionEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's impression event.
 */
public class ImpressionEvent extends ChartboostEvent {
    public ImpressionEvent(String adID) {
        super(adID);
    }
}
