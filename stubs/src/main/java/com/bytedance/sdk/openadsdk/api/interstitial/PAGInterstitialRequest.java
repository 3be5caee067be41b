// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Stand-in for Pangle's interstitial request.
 */
public class PAGInterstitialRequest extends PAGRequest {
}
