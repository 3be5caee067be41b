// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/**
 * Stand-in for Pangle's banner request with its size.
 */
public class PAGBannerRequest extends PAGRequest {
    private final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }

    public PAGBannerSize getAdSize() {
        return size;
    }
}
