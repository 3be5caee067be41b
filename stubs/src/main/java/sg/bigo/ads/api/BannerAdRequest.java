// Stand-in for Bigo Ads' sg.bigo.ads.api.BannerAdRequest (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' banner request with its sizes.
 */
public class BannerAdRequest extends BaseAdRequest {
    private final AdSize[] adSizes;

    private BannerAdRequest(String slotId, AdSize[] adSizes) {
        super(slotId);
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public static class Builder {
        private String slotId;
        private AdSize[] adSizes = new AdSize[]{AdSize.BANNER};

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... adSizes) {
            this.adSizes = adSizes;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(slotId, adSizes);
        }
    }
}
