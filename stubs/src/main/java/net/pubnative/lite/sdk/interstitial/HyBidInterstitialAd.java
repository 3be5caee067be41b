// Stand-in for Verve HyBid's net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd
// (the ad network SDK cannot be had here).
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;

import net.pubnative.lite.sdk.HyBidAds;

/**
 * Stand-in for HyBid's interstitial: a show reports impression, a click and the dismissal.
 */
public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final String zoneId;
    private Listener listener;
    private String creativeId;
    private boolean ready;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        HyBidAds.load(zoneId, new HyBidAds.Outcome() {
            @Override
            public void filled(String id) {
                creativeId = id;
                ready = true;
                if (listener != null) {
                    listener.onInterstitialLoaded();
                }
            }

            @Override
            public void failed(Throwable error) {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(error);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public Integer getBidPoints() {
        return ready ? HyBidAds.BID_POINTS : null;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        HyBidAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onInterstitialImpression();
                listener.onInterstitialClick();
                listener.onInterstitialDismissed();
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
