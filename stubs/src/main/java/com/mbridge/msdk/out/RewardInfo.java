// Stand-in for Mintegral's com.mbridge.msdk.out.RewardInfo (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's reward outcome: whether the video was watched through, and the reward.
 */
public class RewardInfo {
    private final boolean completeView;
    private final String rewardName;
    private final String rewardAmount;

    public RewardInfo(boolean completeView, String rewardName, String rewardAmount) {
        this.completeView = completeView;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }
}
