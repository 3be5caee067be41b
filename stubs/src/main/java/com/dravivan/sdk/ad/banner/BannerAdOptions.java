// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.banner.BannerAdOptions
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.banner;

/**
 * Stand-in for the Dravivan ad SDK's banner options: the placement and auto refresh.
 */
public class BannerAdOptions {
    private final String placementId;
    private final boolean autoRefresh;

    private BannerAdOptions(Builder builder) {
        placementId = builder.placementId;
        autoRefresh = builder.autoRefresh;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public static class Builder {
        private final String placementId;
        private boolean autoRefresh = true;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public Builder setAutoRefresh(boolean autoRefresh) {
            this.autoRefresh = autoRefresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
