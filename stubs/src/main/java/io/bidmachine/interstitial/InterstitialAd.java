// Stand-in for BidMachine's io.bidmachine.interstitial.InterstitialAd
// (the ad network SDK cannot be had here).
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.FullScreenAdStandIn;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's interstitial.
 */
public class InterstitialAd extends FullScreenAdStandIn<InterstitialAd> {
    private InterstitialListener listener;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAd load(InterstitialRequest request) {
        super.load(request);
        return this;
    }

    @Override
    protected InterstitialAd self() {
        return this;
    }

    @Override
    protected Events<InterstitialAd> events() {
        final InterstitialListener l = listener;
        if (l == null) {
            return null;
        }
        return new Events<InterstitialAd>() {
            @Override
            public void loaded(InterstitialAd ad) {
                l.onAdLoaded(ad);
            }

            @Override
            public void loadFailed(InterstitialAd ad, BMError error) {
                l.onAdLoadFailed(ad, error);
            }

            @Override
            public void impression(InterstitialAd ad) {
                l.onAdImpression(ad);
            }

            @Override
            public void clicked(InterstitialAd ad) {
                l.onAdClicked(ad);
            }

            @Override
            public void rewarded(InterstitialAd ad) {
            }

            @Override
            public void showFailed(InterstitialAd ad, BMError error) {
                l.onAdShowFailed(ad, error);
            }

            @Override
            public void closed(InterstitialAd ad, boolean finished) {
                l.onAdClosed(ad, finished);
            }
        };
    }
}
