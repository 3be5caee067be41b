// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.ads.MaxFullscreenAd
// (the ad network SDK cannot be had here).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for what AppLovin MAX's full-screen ads share. A load is filled by AppLovin itself; a
 * show reports displayed, the paid revenue, a click, the reward for rewarded ads and the hide,
 * after which the ad must be loaded again.
 */
public class MaxFullscreenAd {
    public static final String NETWORK_NAME = "AppLovin";
    public static final double REVENUE = 0.001;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;
    private MaxAd loadedAd;
    private boolean destroyed;

    protected MaxFullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.adReviewListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public Object getLocalExtraParameter(String key) {
        return localExtraParameters.get(key);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    loadedAd = null;
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new StandInError(-5001, "Ad unit id is empty"));
                    }
                    return;
                }
                loadedAd = new StandInAd(adUnitId, format);
                if (adReviewListener != null) {
                    adReviewListener.onCreativeIdGenerated(loadedAd.getCreativeId(), loadedAd);
                }
                if (listener != null) {
                    listener.onAdLoaded(loadedAd);
                }
            }
        });
    }

    public void showAd() {
        showAd((String) null);
    }

    public void showAd(String placement) {
        final MaxAd ad = loadedAd;
        if (ad == null || destroyed) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, new StandInError(-23, "Ad is not ready"));
            }
            return;
        }
        loadedAd = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdDisplayed(ad);
                if (l instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) l).onRewardedVideoStarted(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                l.onAdClicked(ad);
                if (l instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) l).onRewardedVideoCompleted(ad);
                    ((MaxRewardedAdListener) l).onUserRewarded(ad, new StandInReward());
                }
                l.onAdHidden(ad);
            }
        });
    }

    public void showAd(Activity activity) {
        showAd((String) null);
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
        revenueListener = null;
        adReviewListener = null;
    }

    static class StandInAd implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final String creativeId;

        StandInAd(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.creativeId = adUnitId + "-" + System.nanoTime();
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getNetworkName() {
            return NETWORK_NAME;
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public double getRevenue() {
            return REVENUE;
        }

        @Override
        public String getRevenuePrecision() {
            return "exact";
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String getPlacement() {
            return null;
        }

        @Override
        public MaxNativeAd getNativeAd() {
            return null;
        }
    }

    static class StandInError implements MaxError {
        private final int code;
        private final String message;

        StandInError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    static class StandInReward implements MaxReward {
        @Override
        public String getLabel() {
            return DEFAULT_LABEL;
        }

        @Override
        public int getAmount() {
            return 1;
        }
    }
}
