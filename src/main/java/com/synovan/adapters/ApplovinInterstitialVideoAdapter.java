/*
 * Shows a zone-based AppLovin interstitial but reports it through the video callbacks: display
 * maps to video start, and on hide the ad counts as completed and rewarded only if a display was
 * seen since the last show call. startRequestAd takes the first comma-separated entry of adIdVals,
 * starts the SDK through AppLovinManager and calls loadAd after init succeeds. loadAd registers
 * display callbacks and reports only the first load result of each request.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

public class ApplovinInterstitialVideoAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 243;
    public final static String TAG = "------Applovin Inters To Video ";

    private AppLovinAd interstitialAd;

    /**
     * Reward gate: set by adDisplayed and cleared at the start of each show, so a hide with no
     * display since the last show closes the ad with no completion or reward.
     */
    volatile private boolean canReportVideoComplete = false;

    private boolean loaded;
    // only the first load callback of a request is reported
    private boolean mIsCallBack=false;

    public ApplovinInterstitialVideoAdapter(Context context, VideoConfig adzConfig, AdPlatConfig platConfig, AdCoreListener2 adReport) {
        super(context, adzConfig, platConfig, adReport);
    }

    /**
     * The show listener for this zone is registered before the load, so callbacks from a later
     * showAndRender reach this adapter; mIsCallBack is cleared so this request's single load
     * result gets through.
     */
    private void loadAd(String mPid) {
        log("loadAd");
        mIsCallBack=false;
        AppLovinManager.getInstance().addShowListener(mPid, new AppLovinManager.ShowListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                log("adClicked:" + ad.getZoneId());
                notifyClickAd();
            }

            @Override
            public void adDisplayed(AppLovinAd ad) {
                canReportVideoComplete = true;
                log(  "adDisplayed:" + ad.getZoneId());
                notifyVideoStarted();
            }

            @Override
            public void adHidden(final AppLovinAd ad) {
                log(  "adHidden:" + ad.getZoneId());
                // Completion and reward are notified before the close, and only after a display
                // was seen.
                if (canReportVideoComplete) {
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
                notifyCloseVideoAd();
            }
        });
        AppLovinManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A second load result for the same request is dropped, so success or failure is
                // notified at most once.
                if(mIsCallBack)
                {
                    return;
                }
                mIsCallBack=true;
                loaded=true;
                log("加载成功:" + ad.getZoneId());
                interstitialAd = ad;
                log("interstitialAd : " + interstitialAd);
                notifyRequestAdSuccess();
            }

            @Override
            public void failedToReceiveAd(int code) {
                if(mIsCallBack)
                {
                    return;
                }
                mIsCallBack = true;
                log("加载失败");
                notifyRequestAdFail(String.valueOf(code));
            }
        });
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // A new request clears loaded but keeps the old ad object, so both checks are needed.
        return interstitialAd != null&&loaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        loaded = false;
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
        // Readiness is cleared first, so isLoaded stays false until this request's ad arrives; the
        // method returns true once init has been started.
        loaded = false;
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) return false;
        final String mPid = ids[0];
        log("广告开始 pid : " + mPid );
        if (TextUtils.isEmpty(mPid)) return false;
        if(!AppLovinManager.getInstance().InitAtRequest()) return false;
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity)ctx).isFinishing()) return;
                log("onInitSucceed");
                loadAd(mPid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before the readiness check, so even a skipped show clears the reward gate.
                canReportVideoComplete = false;
                if ( interstitialAd != null&&loaded) {
                    log( "startShowAd interstitialAd : " + interstitialAd);
                    AppLovinManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                    // Clearing mIsCallBack after rendering lets the next request's load result
                    // through.
                    mIsCallBack = false;
                }
            }
        });
    }
}
