// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

/**
 * Stand-in for Pangle's app open events.
 */
public interface PAGAppOpenAdInteractionListener extends PAGAdInteractionListener {
}
