/*
 * Loads and immediately shows an AdMob app-open (splash) ad for one placement. startRequestAd
 * checks the activity and takes the first comma-separated entry of adPlatConfig.adIdVals as the
 * placement id. loadAd then posts AppOpenAd.load to the UI thread with the current screen
 * orientation. On load, appOpenAdLoadCallback stores the ad, records its response id as the
 * creative id, attaches fullScreenContentCallback, reports success and shows the ad at once;
 * full-screen events are passed on to the base class notify methods. Load results that arrive
 * after isTimeOut is set or after the activity finishes are dropped.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCallback;
import app.ads.AdsLogger;

/**
 * Admob开屏广告
 */
public class AdmobAppOpenAdapter2 extends SplashBidAdapter {
    private static final String TAG = "------Admob Splash ";
    public static final int ADPLAT_ID = 108;//平台id
    private AppOpenAd mAppOpenAd;
    private String mPid;

    public AdmobAppOpenAdapter2(ViewGroup parentContainer, Context context, SplashConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adListener) {
        super(parentContainer, context, adzConfig, adPlatConfig, adListener);

    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so the adapter expects to be built with an Activity context; a
        // missing or finishing activity returns false and no request is started.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("广告开始");

        // A value without commas yields one element, so "abc" gives pid "abc"; an empty value
        // yields one empty element, which the isEmpty check rejects; only a value made of commas
        // alone gives an empty array.
        String[] adIdValArray = adPlatConfig.adIdVals.split(",");
        if (adIdValArray.length < 1) {
            return false;
        }
        mPid = adIdValArray[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Loading is asynchronous, so true means only that the request was issued; the outcome
        // arrives through appOpenAdLoadCallback.
        loadAd();
        return true;
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        int orientation = AdapterManager.getOrientation((Activity) ctx);
        // The ad from an earlier request is dropped before loading, so a failed reload leaves no
        // old ad to show.
        mAppOpenAd = null;
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Checked again because the runnable can run after the activity finishes or after
                // onFinishClearCache has set ctx to null.
                if(ctx==null|| ((Activity) ctx).isFinishing()){
                    return;
                }
                AppOpenAd.load(
                        ctx, mPid, adRequest,
                        orientation, appOpenAdLoadCallback
                );
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        mAppOpenAd = null;
        // With ctx null, any later startRequestAd returns false and pending load callbacks return
        // early.
        ctx = null;
        log("onFinishClearCache");
    }

    @Override
    public void startShowAd() {
        mAppOpenAd.show((Activity) ctx);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

        /**
         * Called when an app open ad has loaded.
         *
         * @param ad the loaded Ad.
         */
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            // A result that arrives after the request timed out is ignored, so neither success nor
            // failure is reported after requestTimeOut.
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

            mAppOpenAd = ad;
            if (mAppOpenAd != null) {
                // The response id of the loaded ad serves as the creative id passed to
                // setCreativeId.
                String creativeId = mAppOpenAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            if (mAppOpenAd != null) {
                mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                log("onAdLoaded ");
                // Success is reported before show is called, so listeners see the request succeed
                // before any show, click or close event from fullScreenContentCallback.
                notifyRequestAdSuccess();
                startShowAd();
            } else {
                notifyRequestAdFail("");
            }
        }

        /**
         * Called when an app open ad has failed to load.
         *
         * @param loadAdError the error.
         */
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdFailedToLoad errorCode: " + loadAdError.getCode()
                    + " errorMsg: " + loadAdError.getMessage());
            // The ad is cleared so that startShowAd has nothing from this request to show.
            mAppOpenAd = null;
            notifyRequestAdFail(loadAdError.getMessage());
        }
    };

    /**
     * Each full-screen event is logged and then passed on one-to-one to the matching base-class
     * notify method; show errors carry the AdMob error code and message.
     */
    public com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        /**
         * Called when the ad failed to show full screen content.
         */
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            log("onAdFailedToShowFullScreenContent adError : " + adError.getCode() +" " +adError.getMessage());
            notifyShowAdError(adError.getCode(),adError.getMessage());
        }

        /**
         * Called when ad showed the full screen content.
         */
        @Override
        public void onAdShowedFullScreenContent() {
            log("onAdShowedFullScreenContent");
            notifyShowAd();
        }

        /**
         * Called when full screen content is dismissed.
         */
        @Override
        public void onAdDismissedFullScreenContent() {
            log("onAdDismissedFullScreenContent");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked ");
            notifyClickAd();
        }
    };
}
