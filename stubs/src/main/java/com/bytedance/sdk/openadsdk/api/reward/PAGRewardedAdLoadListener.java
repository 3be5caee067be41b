// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/**
 * Stand-in for Pangle's rewarded load callback.
 */
public interface PAGRewardedAdLoadListener extends PAGLoadListener<PAGRewardedAd> {
}
