// Stand-in for Bigo Ads' sg.bigo.ads.api.BannerAdLoader (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' banner loader.
 */
public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        AdRequests.load(request == null ? null : request.getSlotId(), listener, BannerAd::new);
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
