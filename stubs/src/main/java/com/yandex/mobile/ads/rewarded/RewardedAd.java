// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.rewarded.RewardedAd
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

/**
 * Stand-in for Yandex Mobile Ads' rewarded ad: a load with an ad unit id is filled on the main
 * thread; a show reports shown, impression, a click, the reward and the dismissal.
 */
public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private RewardedAdEventListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(final AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId) || request == null) {
                    listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Ad unit id is empty"));
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public void show() {
        if (!isLoaded()) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShown();
                listener.onImpression(new ImpressionData() {
                    @Override
                    public String getRawData() {
                        return "{\"adUnitId\":\"" + adUnitId + "\",\"currency\":\"USD\",\"revenueUSD\":\"0.001\"}";
                    }
                });
                listener.onAdClicked();
                listener.onRewarded(new Reward() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "";
                    }
                });
                listener.onAdDismissed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
