// Stand-in for ironSource Ads' com.unity3d.ironsourceads.InitRequest
// (the ad network SDK cannot be had here).
package com.unity3d.ironsourceads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ironSource Ads' initialisation request: the app key and the legacy formats.
 */
public class InitRequest {
    private final String appKey;
    private final List<IronSourceAds.AdFormat> legacyAdFormats;

    private InitRequest(Builder builder) {
        appKey = builder.appKey;
        legacyAdFormats = builder.legacyAdFormats;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<IronSourceAds.AdFormat> getLegacyAdFormats() {
        return legacyAdFormats;
    }

    public static class Builder {
        private final String appKey;
        private List<IronSourceAds.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<IronSourceAds.AdFormat> formats) {
            legacyAdFormats = formats == null ? new ArrayList<IronSourceAds.AdFormat>() : new ArrayList<>(formats);
            return this;
        }

        public InitRequest build() {
            return new InitRequest(this);
        }
    }
}
