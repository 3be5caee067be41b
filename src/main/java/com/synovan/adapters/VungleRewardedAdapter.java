/*
 * Loads and plays a Vungle rewarded video for the base video adapter. startRequestAd needs
 * "appId,placementId" in adIdVals and sets up Vungle through VungleInitManager with the app id.
 * Only on init success does loadAd create and load a RewardedAd, whose listener turns Vungle
 * events into the base notify calls. startShowAd plays the ad on the UI thread once canPlayAd is
 * true. An init failure produces no notification from this adapter.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdsLogger;

import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;
import app.ads.listeners.AdCoreListener2;
import ad.config.VideoConfig;
import ad.config.AdPlatConfig;

public class VungleRewardedAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 111;
    private RewardedAd mRewardedAd;
    /**
     * Second part of adIdVals, set in startRequestAd and read by loadAd when init succeeds.
     */
    private String placementId = null;

    public VungleRewardedAdapter(Context ctx, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adCoreListener) {
        super(ctx, adzConfig, adPlatConfig, adCoreListener);
    }

    @Override
    public boolean isLoaded() {
        // False before loadAd has run and while the ad is still loading; startShowAd uses this
        // same check before play.
        if (mRewardedAd != null && mRewardedAd.canPlayAd()) {
            return true;
        }
        return false;
    }

    private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // Stores the creative id, or "" if no ad object arrives, before success is reported.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyVideoStarted();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdRewarded(@NonNull BaseAd baseAd) {
            log("onAdRewarded ");
            // Completion is reported before the reward, and the reward carries an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToPlay " + adError.getErrorMessage());
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            // A play failure is also reported as a close, so whatever follows a close runs in this
            // case too.
            notifyCloseVideoAd();
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
    }

    @Override
    public boolean startRequestAd() {
        String mAppId;
        // For example "app1,place1" gives appId "app1" and placement "place1", and any further
        // parts are ignored; "app1" alone has one part and is refused.
        String[] params = adPlatConfig.adIdVals.split(",");
        //加载参数
        if (params.length < 2) {
            return false;
        }

        mAppId = params[0];
        placementId = params[1];
        log("广告开始 appId：" + mAppId + " placementId:" + placementId);
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }
        // ctx must be an Activity, because the cast would throw ClassCastException for any other
        // Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        // Returns true before the ad exists; loading begins only in onInitSucceed, and onInitFail
        // does nothing.
        VungleInitManager.getInstance().initSDK(ctx, mAppId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                //初始化成功回调
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        return true;
    }

    private void loadAd() {
        // Each load builds a new RewardedAd and replaces the previous one.
        mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
        mRewardedAd.setAdListener(mRewardedAdListener);
        mRewardedAd.load(null);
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
                // isLoaded is checked again on the UI thread so play runs only on an ad that can
                // be played.
                if (isLoaded()) {
                    mRewardedAd.play(ctx);
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Vungle Video ";
        AdsLogger.LogDByDebug(tag + msg);
    }

}
