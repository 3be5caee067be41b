// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.PAGRequest
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api;

/**
 * Stand-in for Pangle's ad request.
 */
public class PAGRequest {
    private String adString;

    public void setAdString(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }
}
