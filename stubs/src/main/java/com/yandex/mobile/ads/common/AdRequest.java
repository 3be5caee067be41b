// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.AdRequest
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Yandex Mobile Ads' ad request.
 */
public class AdRequest {
    private final Map<String, String> parameters;

    private AdRequest(Builder builder) {
        parameters = new HashMap<>(builder.parameters);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static class Builder {
        private final Map<String, String> parameters = new HashMap<>();

        public Builder setParameters(Map<String, String> values) {
            parameters.clear();
            if (values != null) {
                parameters.putAll(values);
            }
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
