// Stand-in for BidMachine's io.bidmachine.rewarded.RewardedAd
// (the ad network SDK cannot be had here).
package io.bidmachine.rewarded;

import android.content.Context;

import io.bidmachine.FullScreenAdStandIn;
import io.bidmachine.utils.BMError;

/**
 * Stand-in for BidMachine's rewarded ad: the reward comes before the close.
 */
public class RewardedAd extends FullScreenAdStandIn<RewardedAd> {
    private RewardedListener listener;

    public RewardedAd(Context context) {
    }

    public RewardedAd setListener(RewardedListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAd load(RewardedRequest request) {
        super.load(request);
        return this;
    }

    @Override
    protected RewardedAd self() {
        return this;
    }

    @Override
    protected Events<RewardedAd> events() {
        final RewardedListener l = listener;
        if (l == null) {
            return null;
        }
        return new Events<RewardedAd>() {
            @Override
            public void loaded(RewardedAd ad) {
                l.onAdLoaded(ad);
            }

            @Override
            public void loadFailed(RewardedAd ad, BMError error) {
                l.onAdLoadFailed(ad, error);
            }

            @Override
            public void impression(RewardedAd ad) {
                l.onAdImpression(ad);
            }

            @Override
            public void clicked(RewardedAd ad) {
                l.onAdClicked(ad);
            }

            @Override
            public void rewarded(RewardedAd ad) {
                l.onAdRewarded(ad);
            }

            @Override
            public void showFailed(RewardedAd ad, BMError error) {
                l.onAdShowFailed(ad, error);
            }

            @Override
            public void closed(RewardedAd ad, boolean finished) {
                l.onAdClosed(ad, finished);
            }
        };
    }
}
