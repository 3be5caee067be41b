// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.init.PAGConfig
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.init;

/**
 * Stand-in for Pangle's initialisation settings.
 */
public class PAGConfig {
    private final String appId;
    private final int childDirected;
    private final int gdprConsent;

    private PAGConfig(Builder builder) {
        appId = builder.appId;
        childDirected = builder.childDirected;
        gdprConsent = builder.gdprConsent;
    }

    public String getAppId() {
        return appId;
    }

    public int getChildDirected() {
        return childDirected;
    }

    public int getGDPRConsent() {
        return gdprConsent;
    }

    public static class Builder {
        private String appId;
        private int childDirected = -1;
        private int gdprConsent = -1;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder setGDPRConsent(int gdprConsent) {
            this.gdprConsent = gdprConsent;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder debugLog(boolean debug) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
