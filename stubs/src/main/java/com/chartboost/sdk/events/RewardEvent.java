// Stand-in for Chartboost's com.chartboost.sdk.events.RewardEvent
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.events;

/**
 * Stand-in for Chartboost's reward event with the reward amount.
 */
public class RewardEvent extends ChartboostEvent {
    private final int reward;

    public RewardEvent(String adID, int reward) {
        super(adID);
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }
}
