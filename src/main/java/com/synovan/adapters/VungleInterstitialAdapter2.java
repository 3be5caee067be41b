/*
 * Loads and plays a Vungle interstitial and maps its listener callbacks to the
 * BaseInterstitialAdapter notifications. startRequestAd takes the app id and placement id from the
 * first two comma-separated fields of adIdVals and starts the SDK through VungleInitManager with
 * the app id. On success, loadAd creates a fresh InterstitialAd for the placement and loads it.
 * isLoaded depends on canPlayAd, and startShowAd plays on the UI thread only when that holds.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

/**
 * 介绍：vungle 插屏广告
 */
public class VungleInterstitialAdapter2 extends BaseInterstitialAdapter {

    // 渠道编号
    public static final int ADPLAT_ID = 111;
    /**
     * Set by startRequestAd before SDK init, so that loadAd can read it from the init callback.
     */
    private String placementId = null;

    /**
     * Replaced by every loadAd call with a new object that has its own listener.
     */
    private InterstitialAd mInterstitialAd;

    public VungleInterstitialAdapter2(Context ctx, InterstitialConfig c2sConfig, AdPlatConfig platConfig, InterstitialCallback reportListener) {
        super(ctx, c2sConfig,platConfig,reportListener);
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; mInterstitialAd and its listener stay referenced.
        log( "onFinishClearCache");
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread, where play is called with the
                // adapter's context.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        // Requires at least two fields, so "app1,place1" gives appId "app1" and placementId
        // "place1"; any further fields are ignored.
        String[] adStrs = adPlatConfig.adIdVals.split(",");
        if (adStrs.length < 2) {
            return false;
        }
        String appId = adStrs[0];
        placementId = adStrs[1];
        log( "广告开始 appId：" + appId + " placementId:" + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log( "ID 填写异常");
            return false;
        }
        // ctx is cast to Activity later, so a null context or a finishing activity stops the
        // request before SDK init.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns true once init is requested; the load result reaches the caller later through
        // the listener set in loadAd.
        VungleInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                loadAd();
            }

            @Override
            public void onInitFail(Object error) {

            }
        });
        return true;
    }

    private void loadAd() {
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");
                // The end of the ad is treated as its close.
                notifyCloseAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " +vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay " + vungleError.getErrorMessage());
                // A play failure reports a show error with the SDK's code and then a close.
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                notifyCloseAd();
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");
                notifyShowAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {

            }

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoad ");
                // The creative id falls back to an empty string when no ad object is passed.
                if (baseAd != null){
                    setCreativeId(baseAd.getCreativeId());
                }
                else {
                    setCreativeId("");
                }
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }
        });
        mInterstitialAd.load(null);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle Interstitial ";
        AdsLogger.LogDByDebug(tag + msg);
    }
}
