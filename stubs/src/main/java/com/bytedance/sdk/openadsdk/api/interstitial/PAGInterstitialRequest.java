package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Stand-in for Pangle's interstitial request.
 */
public class PAGInterstitialRequest extends PAGRequest {
}
