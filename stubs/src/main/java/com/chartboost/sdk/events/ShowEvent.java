// Stand-in for Chartboost's com.chartboost.sdk.events.ShowEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's show event.
 */
public class ShowEvent extends ChartboostEvent {
    public ShowEvent(String adID) {
        super(adID);
    }
}
