// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Stand-in for Pangle's rewarded request.
 */
public class PAGRewardedRequest extends PAGRequest {
}
