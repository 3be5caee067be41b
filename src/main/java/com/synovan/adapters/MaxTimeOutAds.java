package com.synovan.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import app.ads.AdsLogger;

/**
 * A MAX interstitial or rewarded ad whose request timed out, kept in MaxAdsCache under its key
 * while it keeps loading, so that the next request can take the loaded ad instead of loading
 * again. The creative id may arrive after the hand-over; it is then passed to the listener the
 * new owner registers.
 */
public class MaxTimeOutAds implements MaxAdReviewListener {

    private final String TAG = "MaxTimeOutAds ";
    /**
     * Milliseconds: 50000 gives 50 seconds.
     */
    private final int DEADLINE_TIMEOUT = 50000;
    private final String adsKey;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxAd adInfo;
    private String creativeId = "";
    private MaxAdReviewListener maxAdReviewListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDeadLine;
    private boolean isLoadAds = false;
    private double startRotaRequestTime = System.currentTimeMillis();

    /**
     * Runs DEADLINE_TIMEOUT ms after the hand-over unless a load result cancels it first: later
     * load callbacks are then ignored and the entry leaves MaxAdsCache.
     */
    private final Runnable deadLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deadLineTimeOutRunnable");
            isDeadLine = true;
            removeCacheInstance();
            finishAds();
        }
    };

    public MaxTimeOutAds(@NonNull String adsKey, MaxInterstitialAd interstitialAd) {
        log(" create Inter timeOut MaxAds adsKey " + adsKey);
        this.adsKey = adsKey;
        this.interstitialAd = interstitialAd;
        handler.postDelayed(deadLineTimeOutRunnable, DEADLINE_TIMEOUT);
        interstitialAd.setListener(cacheListener);
    }

    public MaxTimeOutAds(@NonNull String adsKey, MaxRewardedAd rewardedAd) {
        log(" create Video timeOut MaxAds adsKey " + adsKey);
        this.adsKey = adsKey;
        this.rewardedAd = rewardedAd;
        handler.postDelayed(deadLineTimeOutRunnable, DEADLINE_TIMEOUT);
        rewardedAd.setListener(cacheListener);
    }

    private void log(String s) {
        AdsLogger.LogDByDebug(TAG + s);
    }

    private void finishAds() {
        interstitialAd = null;
        rewardedAd = null;
    }

    private void removeCacheInstance() {
        log(" removeCacheInstance ");
        MaxAdsCache.removeMaxAds(adsKey);
    }

    private void onAdCache(MaxAd ad) {
        log("onAdCache adInfo " + ad);
        handler.removeCallbacks(deadLineTimeOutRunnable);
        // A load callback without an ad counts as a failed cache.
        if (ad == null) {
            removeCacheInstance();
            return;
        }
        adInfo = ad;
        isLoadAds = true;
    }

    private void onAdCacheFail() {
        log("onAdCacheFail");
        handler.removeCallbacks(deadLineTimeOutRunnable);
        isLoadAds = false;
        removeCacheInstance();
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        this.creativeId = creativeId;
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(creativeId, maxAd);
        }
    }

    /**
     * Receives the creative id if it arrives after the ad was taken from the cache.
     */
    public void setMaxAdReviewListener(MaxAdReviewListener listener) {
        this.maxAdReviewListener = listener;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    /**
     * True only after a load that arrived before the deadline.
     */
    public boolean isLoadAds() {
        return isLoadAds;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /**
     * Only the load outcome matters while the ad waits in the cache; the new owner sets its own
     * listener before showing.
     */
    private final MaxRewardedAdListener cacheListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded " + ad);
            if (isDeadLine) return;
            onAdCache(ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(" onAdLoadFailed " + (error == null ? "" : error.getMessage()));
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }
    };
}
