// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.InitConfiguration
// (the ad network SDK cannot be had here).
package com.dravivan.sdk;

/**
 * Stand-in for the Dravivan ad SDK's initialisation settings: the app key and logging.
 */
public class InitConfiguration {
    private final String appKey;
    private final boolean logEnable;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        logEnable = builder.logEnable;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public static class Builder {
        private String appKey;
        private boolean logEnable;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean enable) {
            this.logEnable = enable;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
