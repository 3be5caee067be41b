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
