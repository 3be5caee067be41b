package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Stand-in for Pangle's rewarded request.
 */
public class PAGRewardedRequest extends PAGRequest {
}
