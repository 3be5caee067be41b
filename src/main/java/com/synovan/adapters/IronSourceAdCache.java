/*
 * Tracks one pending ironSource ad load, either interstitial or rewarded video, under an ads key
 * and records whether it finished. Construction arms a 50-second timer on the main-looper handler
 * and registers this instance's listener, though the video constructor does both only for the
 * video ad type. A load callback cancels the timer and either stores the ad info or marks failure.
 * If the timer fires first, it sets isDeadLine so later callbacks are ignored. On failure, timeout
 * or null info, the instance drops itself from IronSourceAdsCache, and callers poll isLoadAds and
 * the getters.
 */
package com.synovan.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import ads.config.AdConfigParser;
import app.ads.AdsLogger;

public class IronSourceAdCache {

    private final String TAG = "IronSourceAds ";
    /**
     * Delay in milliseconds passed to postDelayed, so 50000 means the load gets 50 seconds.
     */
    private final int DEADLINE_TIMEOUT = 50000;
    private LevelPlayInterstitialAd levelPlayInterstitialAd;
    private String adsKey = "";
    // ironSource 的缓存对象
    private AdInfo videoAdInfo;
    private LevelPlayAdInfo interAdInfo;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the timeout runnable and never cleared, so once the deadline passes every later
     * load callback for this instance returns early.
     */
    private boolean isDeadLine;
    /**
     * Set true by the load-complete handlers and false by onAdCacheFail; callers read it through
     * isLoadAds().
     */
    private boolean isLoadAds = false;
    /**
     * Starts as the construction time in epoch milliseconds, stored as a double, and can be
     * replaced through setStartRotaRequestTime.
     */
    private double startRotaRequestTime = System.currentTimeMillis();

    /**
     * Runs on the main thread unless removeDeadLineTimeOutRunnable cancels it first. isDeadLine is
     * set before cleanup so a callback arriving afterwards cannot store a result into an instance
     * already removed from the cache.
     */
    private Runnable deanLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deanLineTimeOutRunnable");
            isDeadLine = true;
            removeCacheInstance();
            finishAds();
        }
    };

    public IronSourceAdCache(@NonNull String adsKey, LevelPlayInterstitialAd levelPlayInterstitialAd) {
        log(" create Inter timeOut IronSourceAds  adsKey " + adsKey + " LevelPlayInterstitialAd：" + levelPlayInterstitialAd);
        // Field initializers run before the constructor body, so levelPlayInterstitialAdListener
        // is already non-null when it is attached below.
        putDeadLineTimeOutRunnable();// 超时监听

        this.adsKey = adsKey;
        this.levelPlayInterstitialAd=levelPlayInterstitialAd;
        levelPlayInterstitialAd.setListener(levelPlayInterstitialAdListener);

    }

    public IronSourceAdCache(@NonNull String adsKey, int adzType) {
        log(" create Video timeOut IronSourceAds  adsKey " + adsKey + " adzType：" + adzType);
        this.adsKey = adsKey;
        // For any other adzType no timer is posted and no listener is registered, so nothing
        // changes isLoadAds from its initial false.
        if (adzType == AdConfigParser.ADS_TYPE_VIDEO) {
            putDeadLineTimeOutRunnable();// 超时监听
            IronSource.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
        }
    }

    /**
     * Only drops the interstitial reference, so getInterstitialAd() returns null after a timeout.
     */
    private void finishAds() {
        log("finishAds");
        if (levelPlayInterstitialAd != null)
            levelPlayInterstitialAd = null;
    }

    private void log(String s) {
        AdsLogger.LogDByDebug(TAG + s);
    }

    private void onAdCacheFail() {
        log("onAdCacheFail");
        // Cancelling first stops the timer from also firing and running its own cleanup.
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    /**
     * inter 广告缓存完成
     */
    private void onAdInterCache(LevelPlayAdInfo interAdInfo) {
        log("onAdInterCache adInfo " + interAdInfo);
        removeDeadLineTimeOutRunnable();

        if (interAdInfo==null){
            removeCacheInstance();
        }

        this.interAdInfo = interAdInfo;
        isLoadAds = true;
    }


    /**
     * video 广告缓存完成
     */
    private void onAdVideoCache(AdInfo adInfo) {
        log("onAdVideoCache adInfo " + adInfo);
        removeDeadLineTimeOutRunnable();
        // A null video info removes the entry and leaves isLoadAds and videoAdInfo unchanged.
        if (adInfo==null){
            removeCacheInstance();
        }else {
            this.videoAdInfo = adInfo;
            isLoadAds = true;
        }
    }


    private void putDeadLineTimeOutRunnable() {
        handler.postDelayed(deanLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    /**
     * The entry is removed from the shared cache by adsKey only while it is still this instance, so
     * a newer instance stored under the same key stays.
     */
    private void removeCacheInstance() {
        log(" removeCacheInstance ");
        if (IronSourceAdsCache.getIronSourceAds(this.adsKey) == this)
            IronSourceAdsCache.removeIronSourceAds(this.adsKey);
    }

    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        // Has no effect if the runnable already ran or was never posted, as with a non-video type.
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    public LevelPlayAdInfo getInterAdInfo() {
        return interAdInfo;
    }

    public LevelPlayInterstitialAd getInterstitialAd() {
        return levelPlayInterstitialAd;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public AdInfo getVideoAdInfo() {
        return videoAdInfo;
    }


    public boolean isLoadAds() {
        return isLoadAds;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /**
     * Attached by the interstitial constructor; only the load success and failure callbacks change
     * state, and display is only logged.
     */
    public LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {
        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError error) {
            log(" onAdLoadFailed " + error.toString());
            // Once the deadline has passed, the timer has already removed the entry, so a late
            // failure is dropped.
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo adInfo) {
            log(" Inter onAdLoaded adInfo " + adInfo);
            if (isDeadLine) return;
            onAdInterCache(adInfo);
        }
    };

    /**
     * Registered only by the video constructor for ADS_TYPE_VIDEO; only onAdReady and
     * onAdLoadFailed change state, and the others just log.
     */
    public LevelPlayRewardedVideoManualListener levelPlayRewardedVideoManualListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            log(" onAdClicked");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            log(" onAdClosed");
        }

        @Override
        public void onAdLoadFailed(IronSourceError error) {
            log("Video onAdLoadFailed " + error.toString());
            if (isDeadLine) return;
            onAdCacheFail();
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            log(" onAdOpened");
        }

        @Override
        public void onAdReady(final AdInfo adInfo) {
            log("Video onAdReady adInfo " + adInfo);
            // A late ready callback after the timeout is ignored, so videoAdInfo stays null and
            // isLoadAds stays false.
            if (isDeadLine) return;
            onAdVideoCache(adInfo);
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            log(" onAdRewarded");
        }

        @Override
        public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            log(" onAdShowFailed");
        }
    };


}
