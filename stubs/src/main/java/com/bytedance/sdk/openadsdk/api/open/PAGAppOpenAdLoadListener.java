// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/**
 * Stand-in for Pangle's app open load callback.
 */
public interface PAGAppOpenAdLoadListener extends PAGLoadListener<PAGAppOpenAd> {
}
