// Stand-in for Chartboost's com.chartboost.sdk.ads.Rewarded
// (the ad network SDK cannot be had here).
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

/**
 * Stand-in for Chartboost's rewarded ad at a location: caching fills it once the SDK has started;
 * a show reports the request, shown, impression, a click, the reward and the dismissal.
 */
public class Rewarded {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String location;
    private final RewardedCallback callback;
    private String adId;
    private boolean cached;

    public Rewarded(String location, RewardedCallback callback, Object mediation) {
        this.location = location;
        this.callback = callback;
    }

    public String getLocation() {
        return location;
    }

    public void cache() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String id = location + "-" + System.nanoTime();
                if (!Chartboost.isSdkStarted() || TextUtils.isEmpty(location)) {
                    callback.onAdLoaded(new CacheEvent(id), new CacheError(new IllegalStateException("No ad at location " + location)));
                    return;
                }
                adId = id;
                cached = true;
                callback.onAdLoaded(new CacheEvent(id), null);
            }
        });
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        final boolean ready = cached;
        cached = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                ShowEvent showEvent = new ShowEvent(adId);
                callback.onAdRequestedToShow(showEvent);
                if (!ready) {
                    callback.onAdShown(showEvent, new ShowError(new IllegalStateException("Ad is not cached")));
                    return;
                }
                callback.onAdShown(showEvent, null);
                callback.onImpressionRecorded(new ImpressionEvent(adId));
                callback.onAdClicked(new ClickEvent(adId), null);
                callback.onRewardEarned(new RewardEvent(adId, 1));
                callback.onAdDismiss(new DismissEvent(adId));
            }
        });
    }
}
