/*
 * Adapts the Chartboost rewarded-video SDK to the BaseVideoAdapter lifecycle. startRequestAd
 * parses the app id, signature and placement from adPlatConfig.adIdVals and starts SDK init
 * through ChartboostInitManager. On init success it creates and caches a Rewarded ad whose
 * callbacks feed the base class's notify methods. startShowAd shows it on the UI thread. Four
 * boolean flags, reset per request and in onFinishClearCache, keep request success, close and
 * reward from being reported more than once, and let a load error after playback started be
 * reported as a close.
 */
package com.jh.adapters;

import com.synovan.adapters.AppBaseInitManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.AdsLogger;
import app.ads.listeners.AdCoreListener2;
import com.synovan.adapters.BaseVideoAdapter;

public class ChartboostRewardedAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 709;
    /**
     * Rebuilt inside log from adPlatConfig.platId, so this 709-based prefix only applies until the
     * first log call.
     */
    private static String TAG = ADPLAT_ID + "------ChartBoost Video ";

    /**
     * Set on the first dismiss so the close is reported once per request.
     */
    private boolean isNotifyClose = false;
    /**
     * Set only by a successful onAdShown; it gates the reward and turns a later load error into a
     * close instead of a request failure.
     */
    private boolean isStartVideo = false;
    /**
     * Set on the first error-free onAdLoaded so repeated load callbacks do not report success
     * twice.
     */
    private boolean isRequest = false;
    /**
     * Set when the reward is first granted, so completion and reward are notified once per
     * request.
     */
    private boolean isCompleteReward = false;
    private String pid;

    /**
     * Null until SDK init succeeds; replaced by a new instance on each successful request.
     */
    private Rewarded rewarded;

    public ChartboostRewardedAdapter(Context context, VideoConfig adConfig, AdPlatConfig adPlatConfig, AdCoreListener2 callback) {
        super(context, adConfig, adPlatConfig, callback);
    }

    private void log(String content) {
        TAG = adPlatConfig.platId+ " ------ChartBoost video ";
        AdsLogger.LogDByDebug(TAG + content);
    }

    @Override
    public boolean isLoaded() {
        // Before init has created the ad there is nothing cached, so the adapter reports not
        // loaded.
        if(rewarded == null){
            return false;
        }

        log("isLoad: " + rewarded.isCached());
        return rewarded.isCached();
    }

    @Override
    public void onFinishClearCache() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log(" onFinishClearCache");

        isStartVideo = false;
        isRequest = false;
        isNotifyClose = false;
        isCompleteReward = false;
    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 开始请求广告");

        // Expects "appid,signature,placement", e.g. "a1,s1,p1" gives appid a1, signature s1 and
        // pid p1. Java's split drops trailing empty parts, so "a1,s1," yields two entries and the
        // request is refused.
        String[] idArr = adPlatConfig.adIdVals.split(",");
        isNotifyClose = false;
        isStartVideo = false;
        isRequest = false;
        isCompleteReward = false;
        if (idArr.length < 3) {
            return false;
        }

        String appid = idArr[0];
        String appSignature = idArr[1];
        pid = idArr[2];

        log("appid : " + appid);
        log("appSignature : " + (TextUtils.isEmpty(appSignature) ? "" : "***"));
        log(" pid : " + pid);

        // All three parts must be non-empty; an empty middle entry such as "a1,,p1" passes the
        // length check but fails here.
        if (!TextUtils.isEmpty(appid)
                && !TextUtils.isEmpty(appSignature)
                && !TextUtils.isEmpty(pid)) {
            // Init runs asynchronously, so returning true only means the request is under way; the
            // outcome arrives later through rewardedCallback.onAdLoaded.
            ChartboostInitManager.getInstance().initSDK(ctx , adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    rewarded = new Rewarded(pid, rewardedCallback, null);
                    rewarded.cache();
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void startShowAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        log(" startShowAd");
        ((Activity) ctx).runOnUiThread(() -> {
            if (rewarded != null) {
                rewarded.show();
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Receives every SDK event for the ad and maps it onto the base class's notify calls, using
     * the flags above to drop duplicates.
     */
    private RewardedCallback rewardedCallback = new RewardedCallback() {
        @Override
        public void onAdLoaded(@NonNull CacheEvent event, @Nullable CacheError error) {
            log("onAdLoaded " + event +" "+ error);

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            String creativeId = event.getAdID();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            // A null error means the ad is cached; any non-null error is a failed load.
            if(error == null){
                if(isRequest){
                    log("请求成功 重复回调..");
                    return;
                }

                isRequest = true;
                log("请求成功");
                notifyRequestAdSuccess();
            }else {
                log("请求失败 load error:"+error);
                // A load error after the video has started is reported as a close rather than a
                // request failure.
                if(isStartVideo){
                    notifyCloseVideoAd();
                    log("播放失败 ... 播放时无网络....");
                }else{
                    notifyRequestAdFail("error:"+error);
                }
            }
        }

        @Override
        public void onAdShown(@NonNull ShowEvent event, @Nullable ShowError error) {
            log("onAdShown :" + event+" "+ error);

            if(error != null){
                String errorMsg = "";
                // The message stays empty when the error carries no exception; the code passed
                // along is always 0.
                if(error.getException() != null){
                    errorMsg = error.getException().getMessage();
                }
                notifyShowAdError(0,errorMsg);
            } else{
                String creativeId = event.getAdID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // Marks playback as started so onRewardEarned will grant the reward.
                isStartVideo = true;
                notifyVideoStarted();
            }
        }

        @Override
        public void onAdClicked(@NonNull ClickEvent event, @Nullable ClickError error) {
            log(" 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdDismiss(@NonNull DismissEvent event) {
            // Guards against repeated dismiss events reporting the close twice.
            if(isNotifyClose){
                return;
            }
            log(" 关闭广告");
            isNotifyClose = true;
            notifyCloseVideoAd();
        }

        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent event) {
            log(" onImpressionRecorded");
        }

        @Override
        public void onRewardEarned(@NonNull RewardEvent event) {
            // A reward event with no successful show before it is ignored.
            if(!isStartVideo){
                log(" 未开始播放, 不触发奖励！");
                return;
            }

            if(isCompleteReward){
                return;
            }
            isCompleteReward = true;
            log(" 播放完成");
            // Completion is notified before the reward, and both happen at most once per request.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent event) {

        }
    };
}
