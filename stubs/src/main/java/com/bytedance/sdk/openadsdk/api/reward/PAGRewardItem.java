// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for Pangle's reward: its name and amount.
 */
public class PAGRewardItem {
    private final int amount;
    private final String name;

    public PAGRewardItem(int amount, String name) {
        this.amount = amount;
        this.name = name;
    }

    public int getRewardAmount() {
        return amount;
    }

    public String getRewardName() {
        return name;
    }
}
