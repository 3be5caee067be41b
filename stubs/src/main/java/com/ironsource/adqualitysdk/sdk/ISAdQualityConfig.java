// Stand-in for ironSource Ad Quality's com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
// (the ad network SDK cannot be had here).
package com.ironsource.adqualitysdk.sdk;

/** The settings the Ad Quality SDK starts with, made by its Builder (the stand-in keeps only the listener). */
public class ISAdQualityConfig {
    private final ISAdQualityInitListener initListener;

    private ISAdQualityConfig(Builder builder) {
        initListener = builder.initListener;
    }

    public ISAdQualityInitListener getAdQualityInitListener() {
        return initListener;
    }

    public static class Builder {
        private String userId;
        private boolean testMode;
        private ISAdQualityLogLevel logLevel = ISAdQualityLogLevel.INFO;
        private ISAdQualityInitListener initListener;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder setLogLevel(ISAdQualityLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setAdQualityInitListener(ISAdQualityInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public ISAdQualityConfig build() {
            return new ISAdQualityConfig(this);
        }
    }
}
