package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/**
 * Stand-in for Pangle's rewarded load callback.
 */
public interface PAGRewardedAdLoadListener extends PAGLoadListener<PAGRewardedAd> {
}
