// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.video.RewardedVideoAd
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.video;

import com.dravivan.sdk.ad.PlacementAds;
import com.dravivan.sdk.ad.utils.error.Error;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Dravivan ad SDK's rewarded videos, kept by placement id: a show plays the
 * video through, reporting shown, started, a click, completion, the reward and the close.
 */
public class RewardedVideoAd {
    private static final PlacementAds ADS = new PlacementAds();
    private static final Map<String, RewardedVideoListener> listeners = new HashMap<>();

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(final String placementId, String requestId) {
        ADS.load(placementId, new PlacementAds.Outcome() {
            @Override
            public void filled() {
                RewardedVideoListener l = listeners.get(placementId);
                if (l != null) {
                    l.onRewardedVideoAdLoadSuccess(placementId);
                }
            }

            @Override
            public void failed(Error error) {
                RewardedVideoListener l = listeners.get(placementId);
                if (l != null) {
                    l.onRewardedVideoAdLoadFailed(placementId, error);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ADS.isReady(placementId);
    }

    public static void showAd(final String placementId) {
        ADS.show(placementId, new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = listeners.get(placementId);
                if (l != null) {
                    l.onRewardedVideoAdShowed(placementId);
                    l.onRewardedVideoAdStarted(placementId);
                    l.onRewardedVideoAdClicked(placementId);
                    l.onRewardedVideoAdCompleted(placementId);
                    l.onRewardedVideoAdRewarded(placementId);
                    l.onRewardedVideoAdClosed(placementId);
                }
            }
        }, new PlacementAds.Outcome() {
            @Override
            public void filled() {
            }

            @Override
            public void failed(Error error) {
                RewardedVideoListener l = listeners.get(placementId);
                if (l != null) {
                    l.onRewardedVideoAdShowFailed(placementId, error);
                }
            }
        });
    }

    public static void destroy(String placementId) {
        ADS.destroy(placementId);
        listeners.remove(placementId);
    }
}
