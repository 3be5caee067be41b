/*
 * Loads and shows interstitial ads from the com.elvovia.ad SDK. startRequestAd reads an app id and
 * a placement id from the comma-separated config and initializes the SDK through LineInitManager.
 * On success, loadInter creates a FiveAdInterstitial and loads it asynchronously. The load
 * listener sets mSuccessLoaded and reports success or failure, unless the request has timed out or
 * the Activity is finishing; isLoaded and startShowAd depend on that flag. Display events go
 * through fiveAdInterstitialEventListener, which reports clicks, impressions, closes and view
 * errors to the base adapter.
 */
package com.synovan.adapters;

import app.device.Logger2;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdErrorCode;
import com.elvovia.ad.FiveAdInterface;
import com.elvovia.ad.FiveAdInterstitial;
import com.elvovia.ad.FiveAdInterstitialEventListener;
import com.elvovia.ad.FiveAdLoadListener;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;

public class RalneNorInterstitialAdapter extends BaseInterstitialAdapter {
    private final static String TAG = "------Line Interstitial "; //log tag
    public FiveAdInterstitial mFiveAdInterstitial;
    public final static int ADPLAT_ID = 141;

    private String mPid;
    /**
     * Set only by the load callbacks, and reset on each new request and on cache clear, so
     * isLoaded reflects the latest load.
     */
    private boolean mSuccessLoaded = false;

    public RalneNorInterstitialAdapter(Context ctx, InterstitialConfig adzConf, AdPlatConfig adPlat, InterstitialCallback c2SAdReport) {
        super(ctx, adzConf, adPlat, c2SAdReport);
    }

    private void loadInter() {
        log("loadInter");
        // The constructor needs an Activity, so a non-Activity ctx would fail the cast here.
        mFiveAdInterstitial = new FiveAdInterstitial((Activity) ctx, mPid);
        mFiveAdInterstitial.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Callbacks that arrive after a timeout, or after the Activity is finishing, are
                // dropped, so the base adapter gets no result for an abandoned request.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // The event listener is attached only after a successful load, so display events
                // are reported only for ads that loaded.
                mFiveAdInterstitial.setEventListener(fiveAdInterstitialEventListener);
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

        mFiveAdInterstitial.loadAdAsync();
    }

    private FiveAdInterstitialEventListener fiveAdInterstitialEventListener = new FiveAdInterstitialEventListener() {
        @Override
        public void onClick(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onClick(fiveAdInterstitial);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onPause(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onPause(fiveAdInterstitial);
        }

        @Override
        public void onFullScreenOpen(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onFullScreenOpen(fiveAdInterstitial);
        }

        @Override
        public void onFullScreenClose(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onFullScreenClose(fiveAdInterstitial);
            log("onClose");
            notifyCloseAd();
        }

        @Override
        public void onImpression(@NonNull FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onImpression(fiveAdInterstitial);
            log("onImpression");
            notifyShowAd();

        }

        @Override
        public void onViewError(@NonNull FiveAdInterstitial fiveAdInterstitial, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError: " + fiveAdErrorCode);
            // A view error is reported with the SDK's numeric code and is then treated as a close,
            // so the caller does not wait for a close event that may never come.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseAd();
        }

        @Override
        public void onPlay(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onPlay(fiveAdInterstitial);
        }

        @Override
        public void onViewThrough(FiveAdInterstitial fiveAdInterstitial) {
            FiveAdInterstitialEventListener.super.onViewThrough(fiveAdInterstitial);
        }
    };


    /**
     * log Print
     */
    private void log(String msg) {
        Logger2.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Both conditions are needed, because mFiveAdInterstitial is assigned before loading
        // finishes.
        return mFiveAdInterstitial != null && mSuccessLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clearing the flag and the ad reference makes isLoaded false and turns startShowAd into a
        // no-op.
        mSuccessLoaded = false;
        fiveAdInterstitialEventListener = null;
        mFiveAdInterstitial = null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log(" 广告开始");

        // For example, "app1,pid9" gives appid "app1" and mPid "pid9", and extra entries are
        // ignored. Java's split drops trailing empty strings, so "app1," gives one entry and is
        // rejected.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appid = adIdVals[0];
        mPid = adIdVals[1];

        log("appid : " + appid);
        log(" pid : " + mPid);

        // Leading empty entries survive the split, for example ",pid9" gives an empty appid, so
        // they are rejected here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // Reset before the asynchronous init, so isLoaded stays false until this request's own
        // load succeeds.
        mSuccessLoaded = false;

        // Returns true as soon as init is requested; loading begins only from onInitSucceed.
        LineInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                loadInter();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        return true;
    }

    @Override
    public void startShowAd() {

        log(" startShowAd");

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isLoaded is checked again on the UI thread, because state can change between
                    // posting and running. The show is reported later from onImpression, not here.
                    if (isLoaded()) {
                        mFiveAdInterstitial.showAd();
                    }
                }
            });
        }
    }
}
