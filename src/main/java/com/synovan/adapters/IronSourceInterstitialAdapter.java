/*
 * Loads and shows IronSource demand-only interstitials for a single instance id. startRequestAd
 * parses the configured app key and instance, initializes the SDK through IronSourceManager, and
 * on success asks it to load that instance using the shared listener field. The listener turns SDK
 * events into the base adapter's notify calls. Readiness checks and showing go directly to
 * IronSource using the stored instance id. The adapter declines to load when IronSourceManager
 * runs in mediation mode.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import app.ads.listeners.InterstitialCallback;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.AdsLogger;

public class IronSourceInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 647;
    /**
     * Set by startRequestAd and read by isLoaded, the show path and the load call. It is null
     * until the first request.
     */
    private String mInstanceID;
    public IronSourceInterstitialAdapter(Context ctx, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback adReport) {
        super(ctx, adzConfig, adPlatConfig, adReport);
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Ironsource interstitial ";
        AdsLogger.LogDByDebug( TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return IronSource.isISDemandOnlyInterstitialReady(mInstanceID);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Needs at least two comma-separated values, app key then instance id, for example
        // "key1,inst7". Any further values are ignored.
        String[] adIdsList = adPlatConfig.adIdVals.split(",");
        if (adIdsList.length < 2) {
            return false;
        }

        String appKey = adIdsList[0];
        // The id is stored before the emptiness and activity checks, so a request rejected by
        // those checks still replaces it.
        mInstanceID = adIdsList[1];
        log("广告开始 pid : " +  mInstanceID);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID)) return false;

        if (ctx == null || ((Activity)ctx).isFinishing()) return false;

        // In mediation mode this demand-only adapter refuses the request.
        if (IronSourceManager.getInstance().isMediationMode()) {
            return false;
        }

        // Loading starts only in the init success callback. An init failure produces no notify
        // call here.
        IronSourceManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object var) {
                log("广告开始请求");
                IronSourceManager.getInstance().loadInterstitial(mInstanceID, listener);
            }

            @Override
            public void onInitFail(Object error) {

            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is re-checked on the UI thread, and any exception thrown by show is
                // logged rather than propagated.
                if (IronSource.isISDemandOnlyInterstitialReady(mInstanceID)) {
                    try {
                        IronSource.showISDemandOnlyInterstitial(mInstanceID);
                    } catch (Exception err) {
                        log( "show error:" + err.toString());
                    }
                }
            }
        });
    }


    /**
     * Passed to IronSourceManager.loadInterstitial. The instance id in each callback is only
     * logged and is not compared with mInstanceID.
     */
    public IronSourceManager.InterstitialListener2 listener = new IronSourceManager.InterstitialListener2() {

        @Override
        public void onInterstitialAdReady(String instanceID){
            log("onInterstitialAdReady:" + instanceID );
            notifyRequestAdSuccess();
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceID, IronSourceError ironSourceError) {
            log("onInterstitialAdLoadFailed:" + instanceID + " error:" + ironSourceError.getErrorMessage());
            notifyRequestAdFail(ironSourceError.getErrorMessage());

        }

        @Override
        public void onInterstitialAdOpened(String instanceID) {
            log("onInterstitialAdOpened:" + instanceID);
            notifyShowAd();
        }

        @Override
        public void onInterstitialAdClosed(String instanceID) {
            log("onInterstitialAdClosed:" + instanceID );
            notifyCloseAd();
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceID, IronSourceError ironSourceError) {
            log("onInterstitialAdShowFailed:" + instanceID + " error:" + ironSourceError.getErrorMessage());
            notifyShowAdError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
            // A show failure reports the error and then a close, so the caller also sees the ad
            // end.
            notifyCloseAd();
        }

        @Override
        public void onInterstitialAdClicked(String instanceID) {
            log("onInterstitialAdClicked:" + instanceID);
            notifyClickAd();
        }

        // These two callbacks with an integer reason do nothing.
        @Override
        public void onAdFailedToLoad(int errorReason, String instanceID) {

        }

        @Override
        public void onAdFailedToShow(int errorReason, String instanceID) {

        }
    };
}
