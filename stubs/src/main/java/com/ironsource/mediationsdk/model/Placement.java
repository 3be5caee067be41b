// Stand-in for ironSource's com.ironsource.mediationsdk.model.Placement
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.model;

/**
 * Stand-in for ironSource's rewarded placement: its name and reward.
 */
public class Placement {
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
