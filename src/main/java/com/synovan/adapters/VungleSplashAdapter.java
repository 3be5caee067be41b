/*
 * Shows a Vungle interstitial as a splash ad. startRequestAd reads the app id and placement id
 * and, if both are present, loadAd creates and loads an InterstitialAd. When the ad loads, the
 * listener saves the creative id, reports success and calls startShowAd straight away. That plays
 * the ad on the UI thread if it can play. End and play-failure events both finish with a close
 * notice.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.AdsLogger;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;
import ad.config.SplashConfig;
import ad.config.AdPlatConfig;
import app.ads.listeners.AdCallback;

public class VungleSplashAdapter extends SplashBidAdapter {
    public static final int ADPLAT_ID = 111;
    private static final String TAG = "------Vungle Splash ";
    private String mPid;

    /**
     * Replaced on each loadAd. onFinishClearCache only logs and does not release it.
     */
    private InterstitialAd mInterstitialAd;

    public VungleSplashAdapter(ViewGroup container, Context context, SplashConfig data, AdPlatConfig adPlatConfig, AdCallback splashAdListener) {
        super(container, context, data, adPlatConfig, splashAdListener);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Needs at least two values: index 0 is the app id and index 1 the placement id. For
            // example "app,pl" sets mPid to "pl". The app id is only checked and logged; it is not
            // passed to the ad.
            String[] idValues = adPlatConfig.adIdVals.split(",");
            if (idValues.length < 2) {
                return false;
            }
            String appId = idValues[0];
            mPid = idValues[1];
            log("广告开始" + " appId：" + appId + " placementId:" + mPid);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mPid)) {
                loadAd();
                return true;
            } else {
                log("ID 填写异常");
            }

        }
        // Returns false when the context is missing or finishing, when there are too few ids, or
        // when either id is empty.
        return false;
    }

    @Override
    public void startShowAd() {
        if (ctx != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSplashAd();
                }
            });
        }
    }

    private void loadAd() {
        AdConfig adConfig = new AdConfig();
        mInterstitialAd = new InterstitialAd(ctx, mPid, adConfig);
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(null);
    }

    private void showSplashAd() {
        // If the ad cannot play, nothing happens and no notice is sent.
        if (isLoaded()) {
            log("showSplashAd ");
            mInterstitialAd.play(ctx);
        }
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }



    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log( "onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay " + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            // A play failure reports the error and then closes, the same as onAdEnd.
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log( "onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log( "onAdLoad ");
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
            // The splash plays as soon as it loads.
            startShowAd();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };

}
