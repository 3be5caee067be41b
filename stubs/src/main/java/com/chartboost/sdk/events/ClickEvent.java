// Stand-in for Chartboost's com.chartboost.sdk.events.ClickEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's click event.
 */
public class ClickEvent extends ChartboostEvent {
    public ClickEvent(String adID) {
        super(adID);
    }
}
