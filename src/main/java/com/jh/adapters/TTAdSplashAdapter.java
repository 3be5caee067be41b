/*
 * Requests an app-open splash through the PAG SDK and shows it as soon as it loads. startRequestAd
 * checks that the request has not timed out and the Activity is alive, parses "appId,pid" from
 * adIdVals, and on the UI thread initialises the SDK via PangleInitManager before calling
 * loadSplash with the pid. When appOpenAdListener receives the ad it stores it, attaches
 * pagAppOpenAdInteractionListener, reports success and calls startShowAd straight away.
 * Interaction events are forwarded to the inherited notify methods. mPAGAppOpenAd is assigned only
 * in onAdLoaded.
 */
package com.jh.adapters;

import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.SplashBidAdapter;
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

import app.ads.listeners.AdCallback;

import app.ads.AdsLogger;

/**
 * TTAd 开屏
 */
@Keep
public class TTAdSplashAdapter extends SplashBidAdapter {
    public static final int ADPLAT_ID = 635;
    private PAGAppOpenAd mPAGAppOpenAd;
    private static String TAG = "------TTAd Splash ";

    public TTAdSplashAdapter(ViewGroup viewGroup, Context ctx, SplashConfig adPlat, AdPlatConfig cfg, AdCallback adapterListener) {
        super(viewGroup, ctx, adPlat, cfg, adapterListener);
    }

    /**
     * The argument is ids[1], the pid, from startRequestAd; the inherited reqOutTime becomes the
     * SDK's load timeout.
     */
    private void loadSplash(String appId) {
        log("loadSplash : ");
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: " + reqOutTime);
        request.setTimeout(reqOutTime);
        // Called only once PangleInitManager reports the SDK initialised.
        PAGAppOpenAd.loadAd(appId, request, appOpenAdListener);
    }


    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; the held ad reference is left as it is.
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // split drops trailing empty strings, so "app1," yields a single element and the request
        // is refused here.
        if (ids.length < 2) {
            return false;
        }
        // Checked before any SDK work so a request made after the timeout, without a context, or
        // on a finishing Activity returns false instead of queueing an init.
        if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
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
            // True only means init and load were posted to the UI thread; the result comes later
            // through appOpenAdListener, and onInitFail reports nothing.
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // The null checks let onAdLoaded call this without checking first; the show itself is
        // posted to the UI thread.
        if (mPAGAppOpenAd != null && ctx != null) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPAGAppOpenAd.show((Activity) ctx);
                }
            });
        }
    }

    PAGAppOpenAdLoadListener appOpenAdListener = new PAGAppOpenAdLoadListener() {
        @Override
        public void onError(int code, String message) {
            // Late results after the timeout or on a finishing Activity are dropped, so no failure
            // is reported for an abandoned request.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onError errCode: " + code + " errMsg: " + message);
            notifyRequestAdFail(message);
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoaded ");
            mPAGAppOpenAd = pagAppOpenAd;
            pagAppOpenAd.setAdInteractionListener(pagAppOpenAdInteractionListener);
            notifyRequestAdSuccess();
            // The ad is shown right after success is reported instead of waiting for startShowAd
            // to be called from elsewhere.
            startShowAd();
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
