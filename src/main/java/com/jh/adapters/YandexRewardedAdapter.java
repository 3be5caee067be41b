/*
 * Adapts a Yandex rewarded ad to the shared video-ad base class. startRequestAd reads the ad unit
 * from the platform config, makes sure the SDK is initialized, and starts a load on a fresh
 * RewardedAd. The listener then reports load, failure, show, click, reward and close to the base
 * class through its notify methods. The isLoad flag is set on load and cleared on each request,
 * and it gates both isLoaded and startShowAd.
 */
package com.jh.adapters;

import ad.config.AdPlatConfig;
import app.ads.AdsLogger;
import app.ads.listeners.AdCoreListener2;
import ad.config.VideoConfig;
import com.synovan.adapters.BaseVideoAdapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

public class YandexRewardedAdapter extends BaseVideoAdapter {
    // 广告平台的id
    public static final int ADPLAT_ID = 844;
    /**
     * Replaced on each request; the previous instance is destroyed first.
     */
    private RewardedAd rewardedAd;
    //是否加载完成,请求新的广告时需要重置
    private boolean isLoad;

    public YandexRewardedAdapter(Context ctx, VideoConfig dm, AdPlatConfig adPlatConfig, AdCoreListener2 adListener) {
        super(ctx, dm, adPlatConfig, adListener);
    }

    /**
     * The tag is built from the platform id on each call.
     */
    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Yandex Video ";
        AdsLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Requires both the listener's flag for the current request and the SDK's own loaded
        // state.
        return rewardedAd != null && isLoad && rewardedAd.isLoaded();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared up front so isLoaded reports false until this request's onAdLoaded arrives.
        isLoad = false;

        //获取每个广告的配置信息
        String key = adPlatConfig.adIdVals;
        // The config holds comma-separated ids and the unit id is the second entry, so "a,b" loads
        // unit b; fewer than two entries returns false.
        String ids[] = key.split(",");
        //判断长度
        if(ids.length >= 2){
            String adUnitId = ids[1];

            // 判断广告id非空
            if (TextUtils.isEmpty(adUnitId)) {
                return false;
            }

            //判断Context是否可用
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            //初始化
            if (!YandexInitManager.getInstance().isInit()) {
                YandexInitManager.getInstance().initSDK(ctx,null);
                return false;
            }

            //设置监听器
            if (rewardedAd != null) {
                rewardedAd.destroy();
                rewardedAd = null;
            }
            rewardedAd = new RewardedAd(ctx);
            rewardedAd.setAdUnitId(adUnitId);
            rewardedAd.setRewardedAdEventListener(adEventListener);



            //请求广告
            AdRequest request = new AdRequest.Builder().build();
            rewardedAd.loadAd(request);

            return true;
        }else{
            return false;
        }
    }

    @Override
    public void startShowAd() {
        //展示广告
        log("startShowAd");
        //判断Context是否可用
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //加载广告展示
                if (rewardedAd != null && isLoad && rewardedAd.isLoaded()) {
                    rewardedAd.show();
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

    //用于清理
    @Override
    public void onFinishClearCache() {
    }

    @Override
    public void requestTimeOut() {
    }

    //视频广告监听
    RewardedAdEventListener adEventListener = new RewardedAdEventListener() {

        //加载广告:监测到有合适的广告准备好被显示前，此回调被触发
        @Override
        public void onAdLoaded() {
            log("onLoad");
            notifyRequestAdSuccess();
            isLoad = true;
        }
        //加载广告:未收到广告时，此回调被触发
        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            log("onNoAd:"+adRequestError.getDescription());
            notifyRequestAdFail("onNoAd:"+adRequestError.getDescription());
        }

        //展示广告:当视频广告显示在屏幕时,此回调被触发
        @Override
        public void onAdShown() {
            log("onDisplay");
            notifyVideoStarted();
        }

        //关闭广告:当用户关闭广告回到应用程序时，这个回调被调用
        @Override
        public void onAdDismissed() {
            log("onDismiss");
            notifyCloseVideoAd();
        }

        //激励广告:当用户到达完成给予奖励所需的必要条件时,就会调用此回调
        @Override
        public void onRewarded(@NonNull Reward rewardInfo) {
            log("onReward");
            // A reward notifies completion before the reward itself, passing an empty string as
            // the reward detail.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        //点击广告:当用户点击广告时,此回调被调用
        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            //当用户离开应用程序时，此回调被调用
        }

        @Override
        public void onReturnedToApplication() {
            //当用户返回应用程序时，此回调被调用
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            //展示被记录时，此回调被调用
            log("onImpression");
        }
    };
}
