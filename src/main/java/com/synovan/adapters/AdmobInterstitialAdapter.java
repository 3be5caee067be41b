/*
 * Loads and shows a Google Mobile Ads interstitial for one ad platform config, and reports load,
 * show, click and close events to the base adapter. startRequestAd resets the per-request flags
 * and takes the unit id from adIdVals. It then waits for AdmobInitManager to start the SDK and
 * loads on the UI thread with mInterAdLoadListener. That listener stores the loaded ad and its
 * load time and attaches a full-screen callback. isLoaded combines the loaded flag with a one-hour
 * age check, startShowAd shows the stored ad on the UI thread, and onFinishClearCache drops the ad
 * and listener references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;
import app.ads.ErrorMsgManager;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {

    /**
     * Maximum age of a loaded ad in seconds: 900 * 4 = 3600, compared against whole-second
     * timestamps in isReadyShow.
     */
    private static long ONE_HOUR_TIME = 900 * 4;
    // 广告ID
    public static final int ADPLAT_ID = 807;
    public static final int ADPLAT_ID2 = 881;
    // 是否加载成功
    private boolean interstialLoaded = false;
    // 广告的id
    private String mPid;
    /**
     * Ad returned by the last successful load; startShowAd shows it, and it is null until
     * onAdLoaded runs or after onFinishClearCache.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Reset by each startRequestAd, so notifyShowAd and notifyClickAd fire at most once per loaded
     * ad even if the SDK repeats the event.
     */
    private boolean isShow = false;
    private boolean isClick = false;

    public AdmobInterstitialAdapter(Context context, InterstitialConfig c2SAdzConfig, AdPlatConfig adPlatConfig,
                                    InterstitialCallback adReport) {
        super(context, c2SAdzConfig, adPlatConfig, adReport);
    }

    //广告请求入参
    private AdRequest getRequest() {
        // Builds the request through the shared AdRequestFactory with the current unit id, so
        // startRequestAd must already have set mPid.
        return AdRequestFactory.getInstance().getRequest(ctx, null, mPid);
    }

    @Override
    public boolean isLoaded() {
        // Both must hold: a load succeeded, and that ad is not older than ONE_HOUR_TIME.
        return interstialLoaded && isReadyShow();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Clearing the flag makes isLoaded false and lets a later onAdLoaded pass its duplicate
        // guard.
        interstialLoaded = false;

        if (mInterAdLoadListener != null) {
            mInterAdLoadListener = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {

        // Flags are reset before the config is parsed, so even a rejected config leaves isLoaded
        // false.
        log("广告开始");
        interstialLoaded = false;
        isShow = false;
        isClick = false;
        String paramString = adPlatConfig.adIdVals;

        String[] split = paramString.split(",");

        // adIdVals needs at least two comma-separated segments; "x" alone gives one segment and
        // the request is refused with false.
        if (split.length < 2) {
            return false;
        }

        // The second segment is the unit id, e.g. "a,b,c" gives "b".
        mPid = split[1];

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }


        // The SDK is started with an empty app id, and loading begins only from onInitSucceed, so
        // returning true means the request was started, not that an ad loaded.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // ctx is cast to Activity here and in startShowAd, so the adapter needs an
                // Activity context; a finishing Activity stops the load.
                if (ctx == null || ((Activity) ctx).isFinishing()){
                    return;
                }
                // The load call is posted to the UI thread, and its result arrives on
                // mInterAdLoadListener.
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //创建广告请求
                        InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                    }
                });


            }

            @Override
            public void onInitFail(Object o) {
            }
        });


        return true;
    }

    // 广告加载成功的时间（秒）
    private long mInterLoadedTime = 0;

    //广告请求回调接口
    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the error
            interstialLoaded = false;
            // A failed load sends the error code to the base adapter and sends the code plus
            // message to ErrorMsgManager.
            log("FailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            ErrorMsgManager.ErrorMsg msg = new ErrorMsgManager.ErrorMsg(loadAdError.getCode(), loadAdError.getMessage());
            ErrorMsgManager.getInstance().reportErrorMsg(msg);
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // The mInterstitialAd reference will be null until
            // an ad is loaded.

            if (interstialLoaded) {
                // A second onAdLoaded while the flag is still set is ignored, which keeps the
                // first ad and its timestamp.
                return;
            }
            interstialLoaded = true;

            log(" Loaded");
            mInterstitialAd = interstitialAd;
            // Stored in whole seconds so isReadyShow can subtract it from the current second
            // count.
            mInterLoadedTime = System.currentTimeMillis() / 1000;

            if (mInterstitialAd != null) {
                // The SDK response id is what gets recorded as the creative id.
                String creativeId = mInterstitialAd.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            // Success is reported before the full-screen callback is attached; that callback only
            // matters once startShowAd calls show.
            notifyRequestAdSuccess();
            ErrorMsgManager.getInstance().reportAdSuccess();
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    log(" onAdClicked");
                    if (!isClick) {
                        notifyClickAd();
                        isClick = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    log(" Closed");
                    // Close is reported on every dismissal, without the once-only guard used for
                    // show and click.
                    notifyCloseAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    log(" onAdFailedToShowFullScreenContent");
                    // Show failures pass the SDK's code and message through unchanged.
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    log(" onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    log(" Opened");
                    if (!isShow) {
                        notifyShowAd();
                        isShow = true;
                    }
                }
            });
        }
    };

    private boolean isReadyShow() {
        long curTime = System.currentTimeMillis() / 1000;

        long diffTime = curTime - mInterLoadedTime;
        AdsLogger.LogE("showInterstitial time : " + diffTime);
        // A zero load time means no load has been recorded, which counts as ready. Example: loaded
        // at second 1000 and checked at 4700 gives diff 3700 > 3600, so false; checked at 4600
        // gives diff 3600, which is not greater, so true.
        if (mInterLoadedTime != 0 && diffTime > ONE_HOUR_TIME) {
            AdsLogger.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        // The Activity check runs on the caller's thread, but the ad null check runs later on the
        // UI thread, so an ad cleared in between is skipped without notice.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }


    private void log(String msg) {
        String s = "Home Interstitial";
        // The label is "Home Interstitial" only for adzCode "INTERSTITAL3"; every other code logs
        // as "Interstitial".
        if (!TextUtils.equals("INTERSTITAL3", adzConfig.adzCode)) {
            s = "Interstitial";
        }
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------A4g " + s + msg);
    }

}
