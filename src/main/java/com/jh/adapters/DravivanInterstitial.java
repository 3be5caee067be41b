/*
 * Adapts the Dravivan interstitial SDK to the base interstitial adapter. startRequestAd reads an
 * app key and a placement id from the platform config and initializes the SDK through
 * DravivanSdkManager. Only after init succeeds does loadInter attach the shared listener and start
 * a load. The listener turns SDK load, display, click, failure and close events into the base
 * class notify calls. startShowAd asks the SDK to show the placement on the UI thread, and only if
 * it is ready then.
 */
package com.jh.adapters;

import com.synovan.adapters.BaseInterstitialAdapter;
import com.synovan.adapters.AppBaseInitManager;
import android.app.Activity;
import android.content.Context;

import com.dravivan.sdk.ad.interstitial.InterstitialAd;
import com.dravivan.sdk.ad.interstitial.InterstitialAdListener;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

/**
 * Dravivan interstitial driven by placement id; the SDK keys every load, show and destroy on mPid.
 */
public class DravivanInterstitial extends BaseInterstitialAdapter {

    private String mPid;
    private static final String TAG = "------ZDravivan Interstitial ";
    public static final int ADPLAT_ID = 258;
    public DravivanInterstitial(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback report) {
        super(context, adzConfig, adPlatConfig,report);
    }

    @Override
    public boolean isLoaded() {
        // mPid is only assigned in startRequestAd, so readiness refers to the placement of the
        // most recent request.
        return InterstitialAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The placement is destroyed first, and then the listener field is cleared.
        InterstitialAd.destroy(mPid);
        mInterstitialAdListener = null;
    }

    @Override
    public boolean startRequestAd() {
        // A request is refused when there is no context or when the hosting activity is finishing.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        log("startRequestAd ");
        // adIdVals is read as "appKey,placementId". For example, "k1,p9" gives appKey "k1" and
        // mPid "p9", while a single value with no comma fails the length check below.
        String[] mAdIdValArr = adPlatConfig.adIdVals.split(",");
        if (mAdIdValArr.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appKey = mAdIdValArr[0];
        mPid = mAdIdValArr[1];
        // Loading waits for the init callback. The true returned below only means the request has
        // started, and the load result arrives later through mInterstitialAdListener.
        DravivanSdkManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                loadInter();
            }

            @Override
            public void onInitFail(Object object) {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在这里调用 Api 的展示代码
                if (isLoaded()) {
                    InterstitialAd.showAd(mPid);
                }
            }
        });
    }

    private void loadInter(){
        // The listener is registered before loadAd so that the load callbacks for this placement
        // reach it.
        InterstitialAd.setAdListener(mPid,mInterstitialAdListener);
        InterstitialAd.loadAd(mPid);
    }

    private InterstitialAdListener mInterstitialAdListener=new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess(String placementId) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            // msg stays empty when the SDK passes no error. A code of 3 with the message "no fill"
            // gives "errcode: 3 errMsg: no fill".
            String msg = "";
            if (error != null) {
                msg = "errcode: " + "" + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + msg);
            notifyRequestAdFail(msg);
        }
        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            String msg = "";
            if (error != null) {
                msg = "errcode: " + "" + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + msg);
            // A display failure is reported as a show error with code 0 and is then also reported
            // as a close, so the caller sees the ad flow end.
            notifyShowAdError(0,msg);
            notifyCloseAd();
        }

        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        // Each line is prefixed with the platform id and TAG so output from different platforms
        // can be told apart.
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

}
