// Stand-in for Bigo Ads' sg.bigo.ads.api.InterstitialAdLoader
// (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

/**
 * Stand-in for Bigo Ads' interstitial loader.
 */
public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(InterstitialAdRequest request) {
        AdRequests.load(request == null ? null : request.getSlotId(), listener, InterstitialAd::new);
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
