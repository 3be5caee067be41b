/*
 * Plays a Unity Ads placement through the video adapter interface. startRequestAd reads
 * "sourceId,placementId", initializes Unity through UnityInitManager and then calls UnityAds.load.
 * The load listener sets adLoaded and reports success only once per request. startShowAd shows the
 * placement on the UI thread and clears adLoaded. The show listener forwards start, click, failure
 * and completion, with canReportVideoComplete limiting completion and reward to shows that
 * actually started.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

public class UnityInterstitialVideoAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 244;//平台id
    public static final String TAG = "------Unity Inters To Video ";
    /**
     * Becomes true only in the load callback; it is cleared on a new load, on show, on timeout and
     * on cache clear.
     */
    private boolean adLoaded = false;
    private String placementId = null;
    /**
     * Volatile because it is written both in the UI-thread runnable of startShowAd and in the
     * SDK's show callbacks.
     */
    private volatile boolean canReportVideoComplete = false;


    public UnityInterstitialVideoAdapter(Context context, VideoConfig videoConfig, AdPlatConfig adPlatConfig, AdCoreListener2 mediationListener) {
        super(context, videoConfig, adPlatConfig, mediationListener);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public int getShowOutTime() {
        // Unless the stored flag is true (it defaults to false), the show timeout is fixed at 60
        // s, returned as 60000 ms; otherwise the base value applies.
        boolean isSkipLogic = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false);
        if (!isSkipLogic) {
            int timeout = 60;
            log("getShowOutTime unity set " + timeout + " s");
            return timeout * 1000;
        }

        return super.getShowOutTime();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // When the Activity is missing or finishing, this returns without clearing adLoaded.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (adLoaded) {
            adLoaded = false;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {

        String[] strArray = adPlatConfig.adIdVals.split(",");
        if (strArray.length < 2) {
            return false;
        }
        String sourceId = strArray[0];
        // Stored in a field because startShowAd reuses it for the show call.
        placementId = strArray[1];

        log("广告开始 pid : " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }

        // The load is issued only after init succeeds, so true is returned before loading starts.
        // onInitFail takes no action.
        UnityInitManager.getInstance().initSDK(ctx, sourceId, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:" + placementId);
                // adLoaded is reset before loading so that the load callback's check lets it
                // report success for this request.
                adLoaded = false;
                UnityAds.load(placementId, unityAdsLoadListener);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                // Reset before each show so a completion is rewarded only if this show reaches
                // onUnityAdsShowStart.
                canReportVideoComplete = false;
                UnityAds.show((Activity) ctx, placementId, unityAdsShowListener);
            }
        });

        // Cleared right after posting the runnable, before the show actually runs, so isLoaded
        // reports false from this point on.
        adLoaded = false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    private IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // Only the first load callback after a reset reports success; repeated callbacks for
            // an already loaded ad are ignored.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            notifyRequestAdFail(message);
        }
    };

    private IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            log("onUnityAdsShowFailure error: " + message);
            // A failed show is reported both as a show error and as a close.
            canReportVideoComplete = false;
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick:" + s);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + s);
            // Completion and reward depend only on whether the show started; the completion state
            // argument is not read. The close is reported in every case.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
    };
}
