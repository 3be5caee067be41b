package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import config.AdPlatConfig;
import config.C2SAdzConfig;
import listener.C2SAdReport;
import utils.AdLogger;

/**
 * Interstitial adapter over the AppLovin zone API; one class serves three platform ids that share
 * the same loading and display path.
 */
public class ApplovinInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;

    private AppLovinAd interstitialAd;

    private boolean loaded;
    // only the first load callback of a request is reported
    private boolean mIsCallBack = false;
    private boolean isShow = false;

    public ApplovinInterstitialAdapter(Context context, C2SAdzConfig adzConfig, AdPlatConfig platConfig, C2SAdReport adReport) {
        super(context, adzConfig, platConfig, adReport);
    }

    private void loadAd(String mPid) {
        log("loadAd");
        // Reset before each request so the first callback of this request is reported even if an
        // earlier request already set the flag.
        mIsCallBack = false;
        // Display events arrive through the shared manager keyed by zone id, so the listener is
        // registered before loading and reports click, show and close for this zone.
        AppLovinManager.getInstance().addShowListener(mPid,new AppLovinManager.ShowListener(){
            @Override
            public void adClicked(AppLovinAd ad) {
                log("adClicked:" + ad.getZoneId());
                notifyClickAd();
            }

            @Override
            public void adDisplayed(AppLovinAd ad) {
                isShow = true;
                log(  "adDisplayed:" + ad.getZoneId());
                notifyShowAd();
            }

            @Override
            public void adHidden( AppLovinAd ad) {
                isShow = false;
                log(  "adHidden:" + ad.getZoneId());
                notifyCloseAd();
            }
        });
        AppLovinManager.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Only the first of success or failure is reported per request; later callbacks
                // are dropped so the caller sees exactly one outcome.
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
                mIsCallBack=true;
                log("加载失败");
                notifyRequestAdFail(String.valueOf(code));
            }
        });
    }

    private void log(String msg) {
        final String TAG = adPlatConfig.platId + "------Applovin Interstitial ";
        AdLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Both the ad reference and the flag must be set; clearing either one makes the ad
        // unusable for display.
        return interstitialAd != null&&loaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        loaded=false;
        isShow=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        log(" onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log(" onResume");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Reset so a new request never reports an ad left from an earlier one as loaded.
        loaded=false;
        isShow=false;
        final String[] ids = adPlatConfig.adIdVals.split(",");
        // split always yields at least one element, so this never fires; an empty id is caught
        // below instead.
        if (ids.length < 1) return false;
        final String mPid = ids[0];
        log("广告开始 pid : " + mPid );
        if (TextUtils.isEmpty(mPid)) return false;
        // When the manager reports false, no request is started and the caller gets false at once.
        if(!AppLovinManager.getInstance().InitAtRequest()) return false;
        AppLovinManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.InitListener2() {
            @Override
            public void onInitSucceed(Object o) {
                // Initialisation finishes asynchronously, so the activity may be gone by then;
                // loading stops in that case.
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
        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context.
        if (ctx == null || ((Activity)ctx).isFinishing()) return;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( interstitialAd != null&&loaded) {
                    log( "startShowAd interstitialAd : " + interstitialAd);
                    AppLovinManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                    // Cleared after display so the next request's load callback is not swallowed
                    // by the guard.
                    mIsCallBack=false;
                }
            }
        });
    }
}
