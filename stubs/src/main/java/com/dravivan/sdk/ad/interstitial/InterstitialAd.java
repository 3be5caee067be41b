// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.interstitial.InterstitialAd
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.interstitial;

import com.dravivan.sdk.ad.PlacementAds;
import com.dravivan.sdk.ad.utils.error.Error;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Dravivan ad SDK's interstitials, kept by placement id: a show reports
 * displayed, a click and the close.
 */
public class InterstitialAd {
    private static final PlacementAds ADS = new PlacementAds();
    private static final Map<String, InterstitialAdListener> listeners = new HashMap<>();

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        loadAd(placementId, null);
    }

    public static void loadAd(final String placementId, String requestId) {
        ADS.load(placementId, new PlacementAds.Outcome() {
            @Override
            public void filled() {
                InterstitialAdListener l = listeners.get(placementId);
                if (l != null) {
                    l.onAdLoadSuccess(placementId);
                }
            }

            @Override
            public void failed(Error error) {
                InterstitialAdListener l = listeners.get(placementId);
                if (l != null) {
                    l.onAdLoadFailed(placementId, error);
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
                InterstitialAdListener l = listeners.get(placementId);
                if (l != null) {
                    l.onAdDisplayed(placementId);
                    l.onAdClicked(placementId);
                    l.onAdClosed(placementId);
                }
            }
        }, new PlacementAds.Outcome() {
            @Override
            public void filled() {
            }

            @Override
            public void failed(Error error) {
                InterstitialAdListener l = listeners.get(placementId);
                if (l != null) {
                    l.onAdDisplayFailed(placementId, error);
                }
            }
        });
    }

    public static void destroy(String placementId) {
        ADS.destroy(placementId);
        listeners.remove(placementId);
    }
}
