/*
 * Shows a Vungle interstitial as a hot-start splash ad. startRequestAd checks for a live Activity
 * and takes the app id and placement id from the first two adIdVals entries. It then asks
 * VungleInitManager to initialize, and loadAd runs from that success callback. loadAd builds a
 * fresh InterstitialAd whose listener reports load, impression, click, end and errors. startShowAd
 * plays the ad on the UI thread only once canPlayAd holds.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCoreListener;
import app.ads.AdsLogger;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

public class VungleSplashAd extends BaseHotSplashAd {

    public final static int ADPLAT_ID = 111;

    private final static String TAG = "------Vungle HotSplash ";

    /**
     * Replaced by each loadAd; isLoaded and showSplashAd read it.
     */
    private InterstitialAd mInterstitialAd;  //在此处用做开屏广告
    /**
     * Placement id from the second adIdVals entry; set before init so loadAd can use it.
     */
    private String mPid;

    public VungleSplashAd(ViewGroup adContainer, Context ctx, SplashConfig adzConfig,
                          AdPlatConfig platConfig, AdCoreListener adapterListener) {
        super(adContainer, ctx, adzConfig, platConfig, adapterListener);
    }

    private void loadAd() {
        // Each load builds a new ad object with a default AdConfig, replacing any earlier one.
        mInterstitialAd = new InterstitialAd(ctx, mPid, new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay:" + vungleError.getErrorMessage());
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                // A play failure also closes the splash, so the caller is not left waiting for
                // onAdEnd.
                notifyCloseAd();
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // The baseAd null check sends an empty creative id when there is no ad object.
                setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                // The end of the ad is the splash's close event.
                notifyCloseAd();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            }
        });

        mInterstitialAd.load(null);

    }


    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String adIdVal = adPlatConfig.adIdVals;
        String[] ids = adIdVal.split(",");
        // Needs at least two comma-separated entries. For example, "appX,placeY" gives appId
        // "appX" and mPid "placeY".
        if (ids.length < 2) return false;

        String appId = ids[0];
        mPid = ids[1];
        log("广告开始 ");
        log("appid: " + appId + " placementId:" + mPid);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mPid)) {

            // Loading is deferred to the init manager's success callback, so loadAd never runs
            // before the SDK is ready.
            VungleInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    loadAd();
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            // true means initialization, and thus loading, was started; the result arrives through
            // the ad listener.
            return true;
        }
        log("ID 填写异常");
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
         ((Activity) ctx).runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 showSplashAd();
             }
         });
    }

    private void showSplashAd() {
        // Plays only when the ad exists and Vungle reports it can play; otherwise the show call
        // does nothing.
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }

}
