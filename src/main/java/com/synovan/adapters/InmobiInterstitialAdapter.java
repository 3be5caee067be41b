/*
 * Loads and shows an InMobi interstitial. startRequestAd parses "appId,placementId", asks
 * InMobiSdkManager to initialize, and on success creates the interstitial once and loads it on the
 * UI thread. adListener turns SDK events into notifications. Load results that arrive after a
 * timeout, or after the activity has finished, are ignored. isShow tracks whether the ad is on
 * screen, and startShowAd skips showing while it is true.
 */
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
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

public class InmobiInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 106;

    /**
     * Set true on display and false on dismissal, on leaving the app, and at each new request.
     */
    private boolean isShow = false;
    private InMobiInterstitial mInterstitial;
    /**
     * The placement id is numeric. A non-numeric second config field makes Long.parseLong throw
     * NumberFormatException.
     */
    private Long mPid;

    public InmobiInterstitialAdapter(Context context, InterstitialConfig c2SAdzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(context, c2SAdzConfig, adPlatConfig, adReport);

    }


    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onRewardsUnlocked");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            log("onAdDisplayFailed");

            notifyShowAdError(0, "");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            // Leaving the app clears isShow, so a later startShowAd is not blocked.
            isShow = false;

            log("onUserLeftApplication");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            isShow = true;
            log("onAdDisplayed");
            notifyShowAd();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            log("onAdWillDisplay");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseAd();
        }


        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            super.onAdClicked(inMobiInterstitial, map);
            log("onAdClicked");

            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // isTimeOut comes from the base adapter. Once the request has timed out, a late result
            // is not reported.
            if(isTimeOut){
                return;
            }
            if (ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed");
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            if(isTimeOut){
                return;
            }
            if (ctx == null || ((Activity)ctx).isFinishing()) {
                return;
            }
            // The creative id is stored before success is reported, so it is available from the
            // success notification onward.
            String creativeId = adMetaInfo.getCreativeID();
            log("creativeId:"+creativeId);
            setCreativeId(creativeId);
            log("onAdLoadSucceeded");

            notifyRequestAdSuccess();

        }

    };

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId+"------Inmobi Interstitial " + msg);
    }

    @Override
    public boolean startRequestAd() {
        // Clearing isShow at each request lets the newly loaded ad be shown.
        isShow = false;
        log("广告开始");
        String[] pidStrs = adPlatConfig.adIdVals.split(",");
        if (pidStrs.length < 2) {
            return false;
        }
        String appid = pidStrs[0];
        mPid = Long.parseLong(pidStrs[1]);
        log("pid : " + mPid);

        // The method returns true right after handing off to init. The load result arrives later
        // through adListener, and nothing is reported if init fails.
        InMobiSdkManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                log("start request");
                ((Activity)ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The interstitial is built only once and reused for later loads. A
                        // placement id parsed after creation does not change it.
                        if (mInterstitial == null) {
                            mInterstitial = new InMobiInterstitial(ctx, mPid, adListener);
                        }


                        mInterstitial.load();
                    }
                });
            }

            @Override
            public void onInitFail(Object reason) {

            }
        });

        return true;
    }

    @Override
    public boolean isLoaded() {
        // The ad counts as loaded only when the interstitial exists and the SDK reports it ready.
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null||((Activity)ctx).isFinishing()){
            return;
        }
        if (isShow){
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so show is called only on an ad
                // that is ready.
                if (isLoaded()){
                    mInterstitial.show();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        // Clearing the listener and interstitial drops this adapter's references. A later request
        // builds a new interstitial, using whatever adListener then holds.
        if(adListener != null){
            adListener = null;
        }
        if (mInterstitial != null){
            mInterstitial = null;
        }
    }
}
