// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PangleAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

/**
 * Stand-in for what every Pangle ad offers: the extra information of its fill, such as its price.
 */
public interface PangleAd {
    Map<String, Object> getMediaExtraInfo();
}
