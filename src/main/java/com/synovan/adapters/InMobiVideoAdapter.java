package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

//InMobi视频
public class InMobiVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 106;
    private InMobiInterstitial mVideoAd = null;
    private Long mPid;
    /**
     * This flag is set in onAdDisplayed and cleared on dismiss or when the user leaves the app; it
     * blocks a second show call while an ad is playing.
     */
    private boolean isShow = false;//视频正在播放

    public InMobiVideoAdapter(Context context, VideoConfig config, AdPlatConfig platConfig, AdCoreListener2 listener) {
        super(context, config, platConfig, listener);
    }


    private void log(String msg) {
        String name = adPlatConfig.platId + "------Inmobi Video ";
        AdsLogger.LogDByDebug(name + msg);
    }

    @Override
    public boolean isLoaded() {
        return (mVideoAd != null && mVideoAd.isReady());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        //clean up:
        if (adListener != null) {
            // Clearing the listener affects only later loads; an ad that is already built keeps
            // the listener it was given.
            adListener = null;
        }
        if (mVideoAd != null) {
            mVideoAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        isShow = false;
        log("广告开始");
        String[] array = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold the app id and the placement id in that order, for example
        // "appId,12345".
        if (array.length < 2) {
            return false;
        }

        String mAppId = array[0];
        // The placement id must be numeric; Long.parseLong throws NumberFormatException on any
        // other value.
        mPid = Long.parseLong(array[1]);
        log("pid : " + mPid);
        InMobiSdkManager.getInstance().initSDK(ctx, mAppId, new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        log("start request");
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The interstitial is built on the UI thread once init succeeds.
                                // It uses the shared adListener field, so it must be created
                                // before onFinishClearCache sets that field to null.
                                mVideoAd = new InMobiInterstitial(ctx, mPid, adListener);
                                mVideoAd.load();
                            }
                        });
                    }

                    @Override
                    public void onInitFail(Object o) {

                    }
                });


        // The method returns true as soon as init is started; the load result arrives later
        // through adListener.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        if (isShow)
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The readiness check runs inside the UI runnable because mVideoAd is assigned
                // there as well.
                if (isLoaded()) {
                    mVideoAd.show();
                }

            }
        });

    }


    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            log(" onAdDisplayFailed ");
            notifyShowAdError(0, "");
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adInfo) {
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            log("onAdWillDisplay");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            // A reward unlock reports both completion and a reward with an empty reward name.
            log("onRewardsUnlocked");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            isShow = false;
            log("onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onAdClickeds");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
            // Once the request has timed out, late load results are dropped so the caller does not
            // get a second outcome.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoadFailed");
            notifyRequestAdFail(status.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adInfo) {
            if (isTimeOut) {
                return;
            }
            // Results that arrive after the activity has started finishing are dropped without
            // notifying the caller.
            if (ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoadSucceeded");
            String creativeId = adInfo.getCreativeID();
            log("creativeId:" + creativeId);
            // The creative id is stored before success is notified so that listeners can read it.
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }
    };

}
