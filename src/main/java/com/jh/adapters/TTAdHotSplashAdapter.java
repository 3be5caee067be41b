/*
 * Requests and shows an app-open ad through the PAG SDK for a hot-start splash. startRequestAd
 * parses "appId,pid" from adIdVals, then on the UI thread initialises the SDK via
 * PangleInitManager and calls loadSplash with the pid once init succeeds. loadSplash passes the
 * inherited reqOutTime as the SDK timeout and clears any held ad before loading. appOpenAdListener
 * stores the loaded ad, which is what isLoaded checks, and attaches
 * pagAppOpenAdInteractionListener, whose events go to the inherited notify methods. startShowAd
 * shows the ad only if one is held, and onFinishClearCache and a load error both drop it.
 */
package com.jh.adapters;

import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.BaseHotSplashAd;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import ad.config.SplashConfig;
import ad.config.AdPlatConfig;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;

import app.ads.listeners.AdCoreListener;

import app.ads.AdsLogger;

/**
 * TTAd 开屏
 */
@Keep
public class TTAdHotSplashAdapter extends BaseHotSplashAd {
    public static final int ADPLAT_ID = 635;
    private PAGAppOpenAd mPAGAppOpenAd;
    private static String TAG = "------TTAd HotSplash ";

    public TTAdHotSplashAdapter(ViewGroup viewGroup, Context ctx, SplashConfig adPlat, AdPlatConfig cfg, AdCoreListener adapterListener) {
        super(viewGroup, ctx, adPlat, cfg, adapterListener);
    }

    /**
     * The argument is ids[1], the pid, from startRequestAd. Clearing mPAGAppOpenAd first makes
     * isLoaded false while the load is in flight, so an older ad is not shown for the new request.
     */
    final void loadSplash(String appId) {
        log("loadSplash : ");
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: " + reqOutTime);
        // The inherited reqOutTime is handed to the SDK as its own load timeout.
        request.setTimeout(reqOutTime);
        mPAGAppOpenAd = null;
        PAGAppOpenAd.loadAd(appId, request, appOpenAdListener);
    }


    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Loaded state is simply whether an ad is held; it is reset when the cache is cleared.
        return mPAGAppOpenAd != null;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Dropping the reference is what makes isLoaded return false afterwards.
        mPAGAppOpenAd = null;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // For adIdVals "app1,slot1" this gives appId "app1" and pid "slot1"; "app1" alone or
        // "app1," gives one element and the request is refused.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String appId = ids[0];
        String pid = ids[1];
        log("appid : " + appId);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PangleInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.SdkInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        loadSplash(pid);
                    }

                    @Override
                    public void onInitFail(Object o) {
                    }
                });
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isLoaded guard makes startShowAd do nothing before a load succeeds or after
                // onFinishClearCache.
                if (isLoaded()) {
                    mPAGAppOpenAd.show((Activity) ctx);
                }
            }
        });
    }

    PAGAppOpenAdLoadListener appOpenAdListener = new PAGAppOpenAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            // Once isTimeOut is set or the Activity is finishing, late SDK results are ignored so
            // no outcome is reported for an abandoned request.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onError errCode: " + code + " errMsg: " + message);
            notifyRequestAdFail(message);
            // Clearing the ad here keeps isLoaded false after a failed request.
            mPAGAppOpenAd = null;
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoaded ");
            mPAGAppOpenAd = pagAppOpenAd;
            // The listener is attached at load time, so it is already in place whenever
            // startShowAd shows this ad.
            mPAGAppOpenAd.setAdInteractionListener(pagAppOpenAdInteractionListener);
            notifyRequestAdSuccess();
        }
    };

    PAGAppOpenAdInteractionListener pagAppOpenAdInteractionListener = new PAGAppOpenAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdShowed() {
            // Show events arriving after the request timed out are not reported; clicks and
            // dismissals still are.
            if (isTimeOut) {
                return;
            }
            log("onAdShow");
            notifyShowAd();
        }

        @Override
        public void onAdDismissed() {
            log("onAdDismissed");
            notifyCloseAd();
        }
    };


}
