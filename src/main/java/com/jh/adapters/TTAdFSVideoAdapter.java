/*
 * Loads and shows a full-screen interstitial through the PAG SDK for one configured platform
 * entry. startRequestAd parses "appid,pid" from adPlatConfig.adIdVals, initialises the SDK via
 * PangleInitManager and, once init succeeds, requests an ad whose result arrives in loadListener.
 * That listener stores the ad in mTTFullVideoAd and sets isloaded, which isLoaded reports.
 * startShowAd attaches interactionListener and shows the stored ad on the UI thread, and click,
 * show and dismiss events go to the inherited notify methods. Load results that arrive after
 * isTimeOut is set, or while the Activity is finishing, are dropped.
 */
package com.jh.adapters;

import app.ads.AdsLogger;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.BaseInterstitialAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import ad.config.InterstitialConfig;
import ad.config.AdPlatConfig;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import app.ads.listeners.InterstitialCallback;

/**
 * TTAd 全屏视频插屏
 */
@Keep
public class TTAdFSVideoAdapter extends BaseInterstitialAdapter {
    // 渠道ID
    public final static int ADPLAT_ID = 649;
    public final static int ADPLAT_ID2 = 673;
    public final static boolean IS_VIDEO_INTERS = true;
    private static String TAG = ADPLAT_ID + "------TTAd Full Screen Video Inters ";
    private PAGInterstitialAd mTTFullVideoAd;
    // 是否已加载到广告
    private boolean isloaded = false;

    public TTAdFSVideoAdapter(Context context, InterstitialConfig cfg, AdPlatConfig listener, InterstitialCallback adplatFactory) {
        super(context, cfg, listener, adplatFactory);
    }

    private void log(String msg) {
        // TAG is static and shared, so it is rebuilt from this instance's platId before each
        // message; the prefix follows the config rather than the ADPLAT_ID used when the class
        // loaded.
        TAG = this.adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
        AdsLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // Only the flag is cleared, so isLoaded reports false until a new load succeeds;
        // mTTFullVideoAd itself keeps its reference.
        isloaded = false;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset before parsing so a rejected request does not report the previous ad as loaded.
        isloaded = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        // split drops trailing empty strings, so "app1," yields one element and fails here, while
        // "app1,,x" passes with an empty pid that the isEmpty check below rejects.
        if (ids.length < 2) {
            return false;
        }
        String appid = ids[0];
        String pid = ids[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Returning true only means the request was started; the outcome arrives later through
        // loadListener, and onInitFail reports nothing.
        PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(), loadListener);
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        // ctx is cast to Activity, so the adapter needs an Activity context; a finishing Activity
        // is not used to host the ad.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示广告
                if (mTTFullVideoAd != null) {
                    // The interaction listener is attached just before show so the click, show and
                    // dismiss callbacks reach this adapter.
                    mTTFullVideoAd.setAdInteractionListener(interactionListener);
                    mTTFullVideoAd.show((Activity) ctx);
                }

            }
        });
    }


    PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {

        @Override
        public void onError(int code, String message) {
            // isTimeOut is inherited state; once it is set, a late failure is ignored so nothing
            // is reported for a request already abandoned.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String reason = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + reason);
            notifyRequestAdFail(reason);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (pagInterstitialAd == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }

            log(" ==onAdLoaded==  ");
            mTTFullVideoAd = pagInterstitialAd;
            // isloaded is set after success is reported, so code reacting to the success call
            // inside notifyRequestAdSuccess would still read isLoaded as false.
            notifyRequestAdSuccess();
            isloaded = true;
        }
    };


    PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            notifyCloseAd();
        }
    };
}
