// Stand-in for Verve HyBid's net.pubnative.lite.sdk.rewarded.HyBidRewardedAd
// (the ad network SDK cannot be had here).
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;

import net.pubnative.lite.sdk.HyBidAds;

/**
 * Stand-in for HyBid's rewarded ad: a show reports opened, a click, the reward and the close.
 */
public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final String zoneId;
    private Listener listener;
    private String creativeId;
    private boolean ready;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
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
                    listener.onRewardedLoaded();
                }
            }

            @Override
            public void failed(Throwable error) {
                if (listener != null) {
                    listener.onRewardedLoadFailed(error);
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
                listener.onRewardedOpened();
                listener.onRewardedClick();
                listener.onReward();
                listener.onRewardedClosed();
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
