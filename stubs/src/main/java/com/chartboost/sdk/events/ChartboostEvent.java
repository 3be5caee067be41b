// Stand-in for Chartboost's com.chartboost.sdk.events.ChartboostEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for what Chartboost's ad events share: the ad id.
 */
public class ChartboostEvent {
    private final String adID;

    public ChartboostEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
