/*
 * Loads and shows a Google Mobile Ads rewarded video through the BaseVideoAdapter notify
 * callbacks. startRequestAd takes the unit id from the platform config and initialises the SDK
 * through AdmobInitManager. It then calls RewardedAd.load on the UI thread with the load callback
 * built in the constructor. That callback stores the ad and its load time, reports success or
 * failure, and attaches a full-screen callback that turns click, close, show failure and opening
 * into notify calls. isLoaded combines the loaded flag with a one-hour age check, and startShowAd
 * shows the stored ad, reporting reward and completion when the user earns the reward. The context
 * is cast to Activity throughout, so it must be one.
 */
package com.jh.adapters;

import com.synovan.adapters.BaseVideoAdapter;
import com.synovan.adapters.AdRequestFactory;
import com.synovan.adapters.AdmobInitManager;
import com.synovan.adapters.AppBaseInitManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;

public class IgniteServiceListener extends BaseVideoAdapter {
    public final static int ADPLAT_ID = 807;// admob平台id
    public final static int ADPLAT_ID2 = 881;// admob平台id
    private RewardedAd mVideoAd = null;
    private RewardedAdLoadCallback mRewardedAdLoadCallback;

    //视频是否加载完成
    private boolean loaded = false;
    //视频准备好的时间
    private long mVideoLoadedTime = 0;
    //失效时间，3600秒
    private static long ONE_HOUR_TIME = 3600;
    //防止多次点击上报
    private boolean isClick = false;
    private RewardItem item;
    /**
     * Unit id from the second comma-separated part of adIdVals, set by startRequestAd and read
     * later by the load runnable and getRequest.
     */
    private String mPid;

    public IgniteServiceListener(Context ctx, VideoConfig config, AdPlatConfig adPlatConfig, AdCoreListener2 adCoreListener) {
        super(ctx, config, adPlatConfig, adCoreListener);

        // Built once here and passed to every RewardedAd.load, so each load's result arrives
        // through this one object; onFinishClearCache sets the field to null.
        mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the flag makes isLoaded return false even if an earlier ad is still
                // held in mVideoAd.
                loaded = false;
                log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
                notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
                // Besides the adapter's own failure notice, the code and message also go to the
                // ErrorMsgManager singleton.
                ErrorMsgManager.getInstance().reportErrorMsg(new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                log("RewardedVideoLoaded");
                loaded = true;

                mVideoAd = rewardedAd;
                // Stored in whole seconds to match ONE_HOUR_TIME in isReadyShow.
                mVideoLoadedTime = System.currentTimeMillis() / 1000;

                if (mVideoAd != null) {
                    // The response id of the load is what gets reported as the creative id.
                    String creativeId = mVideoAd.getResponseInfo().getResponseId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
                notifyRequestAdSuccess();
                ErrorMsgManager.getInstance().reportAdSuccess();



                item = mVideoAd.getRewardItem();

                //设置全屏展示回调
                mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked");
                        // Only the first click after each startRequestAd is reported, since that
                        // method resets isClick to false.
                        if (!isClick) {
                            notifyClickAd();
                            isClick = true;
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        log("onRewardedAdClosed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        log("onRewardedAdFailedToShow:" + adError.getCode());
                        // A show failure reports a close first and then the error, so the listener
                        // sees the video end before it sees why.
                        notifyCloseVideoAd();
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        log("onRewardedAdOpened");
                        // Clearing loaded when the ad opens makes isLoaded false from then on, so
                        // the same ad is not offered again until a new request loads one.
                        loaded = false;
                        notifyVideoStarted();
                    }
                });
            }
        };
    }

    /**
     * loaded为true，并且视频没有过期，即为可用
     */
    @Override
    public boolean isLoaded() {
        // Example: an ad loaded at 1000 s and checked at 4601 s gives a gap of 3601, which is over
        // 3600, so this returns false even though loaded is still true.
        return loaded && isReadyShow();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }


    /**
     * 结束，释放内存等
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // Releases the adapter's references to the loaded ad and to the load callback.
        if (mVideoAd != null) {
            mVideoAd = null;
        }

        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * 广告开始
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must hold at least two comma-separated parts; the second part is the unit id,
        // so "a,b,c" gives "b".
        String[] pidstrs = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold at least two comma-separated parts; the second part is the unit id,
        // so "a,b,c" gives "b".
        if (pidstrs.length < 2) {
            return false;
        }

        // The flags are reset only after the part count passes, so a config with a single part
        // leaves the previous state untouched.
        loaded = false;
        isClick = false;

        mPid = pidstrs[1];
        log("pid : " + mPid);
        // The second part can still be empty, as in "a,,b", in which case nothing is requested.
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // Returning true below means only that the request was started; the ad is loaded only
        // after the SDK init succeeds and the Activity is not finishing, and the outcome arrives
        // through mRewardedAdLoadCallback.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("loadVideo");
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread; it reads mPid and mRewardedAdLoadCallback
                            // when it runs, not when it was posted.
                            RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);
                        }
                    });

                }
            }

            @Override
            public void onInitFail(Object o) {
            }
        });

        return true;
    }

    private AdRequest getRequest() {
        return AdRequestFactory.getInstance().getRequest(ctx, null, mPid);
    }


    /**
     * 广告是否准备好展示
     */
    private boolean isReadyShow() {
        long current = System.currentTimeMillis() / 1000;
        long gap = current - mVideoLoadedTime;
        AdsLogger.LogE("isLoaded time : " + gap);
        // A load time of 0 means no ad has loaded yet, which counts as ready here; isLoaded still
        // needs loaded to be true.
        if (mVideoLoadedTime != 0 && gap > ONE_HOUR_TIME) {
            AdsLogger.LogE("isLoaded over time  ");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 如果广告已经准备好，需要展示时执行。
     */
    @Override
    public void startShowAd() {
        // Nothing is shown when the context is null or the Activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            log("startShowAd");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the runnable because mVideoAd is written by the load callback
                    // and cleared by onFinishClearCache.
                    if (mVideoAd != null) {
                        //设置广告展示
                        mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                                // The reward is reported before completion; both come only from
                                // this listener, not from the dismissal callback.
                                notifyVideoRewarded("");
                                notifyVideoCompleted();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * 日志统一打印接口
     */
    private void log(String msg) {
        // Every log line is prefixed with the platform id so messages from adapters of different
        // platforms can be told apart.
        String head = adPlatConfig.platId + "------A4g Video ";
        AdsLogger.LogDByDebug(head + msg);
    }


}
