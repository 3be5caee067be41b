// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlayInitRequest
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LevelPlay's initialisation request: the app key and the legacy formats.
 */
public class LevelPlayInitRequest {
    private final String appKey;
    private final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(Builder builder) {
        appKey = builder.appKey;
        legacyAdFormats = builder.legacyAdFormats;
    }

    public String getAppKey() {
        return appKey;
    }

    public List<LevelPlay.AdFormat> getLegacyAdFormats() {
        return legacyAdFormats;
    }

    public static class Builder {
        private final String appKey;
        private List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> formats) {
            legacyAdFormats = formats == null ? new ArrayList<LevelPlay.AdFormat>() : new ArrayList<>(formats);
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(this);
        }
    }
}
