/*
 * Loads and shows a rewarded video through the Five SDK for one ad platform config. startRequestAd
 * reads an app id and unit id from adIdVals and starts the SDK through LineInitManager. loadVideo
 * then creates a fresh FiveAdVideoReward and loads it asynchronously. The load listener sets
 * mSuccessLoaded and attaches the shared event listener, which turns SDK playback events into the
 * base adapter's started, rewarded, completed, click, error and close notifications. isLoaded
 * needs both the ad object and the flag, and startShowAd checks it again on the UI thread before
 * showing.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdLoadListener;
import com.elvovia.ad.FiveAdVideoReward;
import com.elvovia.ad.FiveAdVideoRewardEventListener;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

/**
 * Five RewardVideo 的 Adapter
 *
 */
public class FiveVideoRewardAdapter extends BaseVideoAdapter {
    // 广告加载是否成功

    private boolean mSuccessLoaded;

    /**
     * Unit id from the second segment of adIdVals, used each time loadVideo builds an ad.
     */
    private String mPid;

    private static final String TAG = "------Line Video ";
    /**
     * Replaced by each loadVideo call and cleared by onFinishClearCache; isLoaded treats null as
     * not loaded.
     */
    public FiveAdVideoReward mFiveAdVideoReward;
    // 广告ID
    public static final int ADPLAT_ID = 141;

    public FiveVideoRewardAdapter(Context context, VideoConfig cfg, AdPlatConfig adPlatConfig, AdCoreListener2 coreListener) {
        super(context, cfg, adPlatConfig, coreListener);

    }

    /**
     * Attached only after a successful load, so none of these callbacks reach the adapter when a
     * load fails.
     */
    private FiveAdVideoRewardEventListener fiveAdInterstitialEventListener = new FiveAdVideoRewardEventListener() {

        @Override
        public void onImpression(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onImpression(fiveAdVideoReward);
            log("onImpression");
            // The impression, not onPlay, is what marks the video as started.
            notifyVideoStarted();
        }

        @Override
        public void onReward(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            log("onReward");
            // A reward reports completion first and then the reward, with an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onFullScreenClose(fiveAdVideoReward);
            log("onFullScreenClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onClick(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onClick(fiveAdVideoReward);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdVideoReward fiveAdVideoReward, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError");
            // A display error is reported and then followed by a close, so the caller's close
            // handling still runs.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseVideoAd();
        }

        @Override
        public void onPlay(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onPlay(fiveAdVideoReward);
            log("onPlay");
        }

        @Override
        public void onPause(@NonNull FiveAdVideoReward fiveAdVideoReward) {
            FiveAdVideoRewardEventListener.super.onPause(fiveAdVideoReward);
            log("onPause");
        }
    };


    private void loadVideo() {
        log("loadVideo");
        // A new ad object is made for each load, and ctx must be an Activity.
        mFiveAdVideoReward = new FiveAdVideoReward((Activity) ctx, mPid);
        mFiveAdVideoReward.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Results that arrive after requestTimeOut has set isTimeOut, or while the
                // Activity is finishing, are dropped without any notification.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                mFiveAdVideoReward.setEventListener(fiveAdInterstitialEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                notifyRequestAdFail(fiveAdErrorCode.toString());
            }
        });
        mFiveAdVideoReward.loadAdAsync();
    }

    @Override
    public boolean isLoaded() {
        return mFiveAdVideoReward != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        // Clearing drops the ad and the event listener reference as well as the flag.
        fiveAdInterstitialEventListener = null;
        mFiveAdVideoReward = null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log(" 广告开始");
        String paramString = adPlatConfig.adIdVals;

        String[] split = paramString.split(",");

        // adIdVals must hold "appId,unitId": with "a,b", appId is "a" and mPid is "b". Fewer than
        // two segments, or an empty part, refuses the request.
        if (split.length < 2) {
            log("参数配置错误");
            return false;
        }

        String appId = split[0];
        mPid = split[1];

        log("appid : " + appId);
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // The flag is reset only after the config checks pass; loading starts from onInitSucceed,
        // so true means the request began.
        mSuccessLoaded = false;
        LineInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object o) {
            }
        });

        return true;
    }

    /**
     * 展示视频广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked inside the posted runnable, so an ad cleared between the
                // call and the UI-thread run is not shown.
                if (isLoaded()) {
                    mFiveAdVideoReward.showAd();
                }
            }
        });

    }

    /**
     * 打印日志
     */
    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Line Video " + msg);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


}
