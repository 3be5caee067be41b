/*
 * Shows a full-screen interstitial view served through an ad API chosen by platform id.
 * startRequestAd normalizes the platform id, takes the app and placement ids from config or fixed
 * values, and looks up the API id. On the UI thread it then builds an InterstitialView, optionally
 * sizes its close button, and loads it. Load and display outcomes arrive through mAdvDelegate,
 * which forwards them to the base adapter and to ApiReportManager, and startShowAd attaches the
 * view to the activity and shows it. The isloaded flag links a successful load to the later close
 * report.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;

import ads.api.AdEventListener;
import ads.api.ApiReportManager;
import app.ads.listeners.InterstitialCallback;
import network.NetworkChecker;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.AdsLogger;
import sdk.AdvSdkManager;
import ads.interstitial.InterstitialView;

public class VideoInterstitialAdapter extends AbstractAdsAdapter {

    /**
     * Prefixed with the platform id on each request.
     */
    private String TAG = "AdvApi Video Inters";
    private InterstitialView instertitial;
    public final static int ADPLAT_ID = 0;

    /**
     * Request start time, used only to log load latency.
     */
    private long time;
    /**
     * Set only by a successful load, and cleared on each request and by onFinishClearCache.
     * onClosedAd reports a close only while it is true.
     */
    private boolean isloaded = false;
    /**
     * mApiId and mLocaionId are captured when the view is built and are sent with each
     * ApiReportManager event.
     */
    private int mApiId;
    private String mLocaionId;
    public static final boolean IS_VIDEO_INTERS = true;

    public VideoInterstitialAdapter(Context context, InterstitialConfig config, AdPlatConfig plattConfig, InterstitialCallback adReport) {
        super(context, config, plattConfig, adReport);
    }

    private boolean checkImeiFail() {
        return !CommonUtil.checkIMEI(UserApp.getIMEI());
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + msg);
    }

    /************************************广告位生命周期*************************************/

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    /************************************API Begin*************************************/

    /**
     * 检测是否缓存好广告
     */

    @Override
    public boolean isLoaded() {
        if (instertitial != null) {
            return instertitial.isLoadAds();
        }
        return false;
    }

    /**
     * 请求广告超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        setCreativeId("");
        TAG = this.adPlatConfig.platId + "---Api Video Inters---";
        log("广告开始");
        // No request is made without a network connection.
        if (!NetworkChecker.getInstance().isNetworkAvailable(ctx)) {
            return false;
        }
        time = System.currentTimeMillis();
        isloaded = false;
        int platId = adPlatConfig.platId;
        // Platform ids above 10000 are reduced by integer division; for example, 52107 becomes
        // 521, so such variants get the handling below.
        if (platId > 10000) {
            platId = platId / 100;
        }

        String[] adIdsList = adPlatConfig.adIdVals.split(",");
        // Some platform ids override the configured ids. 521 uses a fixed "1" for both, 523 never
        // requests, and 528 or 532 use the first configured value as the placement with app id
        // "1".
        if (521 == platId) {
            adIdsList = new String[]{"1", "1"};
        }
        if (523 == platId) {
            return false;
        }
        if (528 == platId || 532 == platId) {
            adIdsList = new String[]{"1", adIdsList[0]};
        }

        // Other ids need at least "appid,pid". An empty config for 528 or 532 yields an empty pid,
        // which the emptiness check rejects.
        if (adIdsList.length < 2) {
            return false;
        }
        final String appid = adIdsList[0];
        final String pid = adIdsList[1];

        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) return false;

        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        // The second element of the looked-up pair is the API id used to build the view.
        final int[] ids = AdApiIds.getApiIds(platId);
        int apiId = ids[1];

        log("apiId : " + apiId);
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // API id 21 needs AdvSdkManager initialized before its view is built.
                if (apiId == 21) {
                    AdvSdkManager.getInstance().initSDK(ctx);
                }
                mApiId = apiId;
                mLocaionId = pid;
                instertitial = new InterstitialView(ctx, apiId, appid, pid, mAdvDelegate);
                if (instertitial != null) {
                    instertitial.setRotate(false);
                }

                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);
                float density = dm.density;

                String closeSize = adPlatConfig.clsbtnSize;
                log(" adPlatConfig.clsbtnPosition : "+adPlatConfig.clsbtnPosition);
                // A close button is set only for a nonzero position with a size string. The first
                // comma field is scaled by screen density and rounded, so 20 at density 3 gives
                // 60, and a zero or unparsable value leaves the width at 0.
                if (adPlatConfig.clsbtnPosition != 0 && closeSize != null) {
                    String[] split = closeSize.split(",");
                    int width = 0;
                    try {
                        double v = Double.parseDouble(split[0]);
                        if (v != 0) {
                            width = (int) (v * density + 0.5);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        log(" parseDouble failed" + e);
                    }
                    log(" width : " + width + "  adPlatConfig.clsbtnPosition : "+adPlatConfig.clsbtnPosition);

                    if (instertitial != null) {
                        instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
                    }
                }
                if (instertitial != null) {
                    instertitial.load();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        if (instertitial != null && ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A view that already has a parent is already attached, so a repeated show
                    // does nothing.
                    if ((ViewGroup) instertitial.getParent() != null) return;
                    ApiReportManager.getInstance().
                            reportEvent(ApiReportManager.api_ad_adapter_start_show,
                                    "itst", mApiId, mLocaionId);
                    ((Activity) ctx).addContentView(instertitial, new ViewGroup
                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    instertitial.show();
                }
            });
        }
    }

    /************************************API End*************************************/


    public AdEventListener mAdvDelegate = new AdEventListener() {

        @Override
        public void onRecieveSuccess(View adView, String creativeId) {
            // Results that arrive after the base adapter's timeout flag is set are dropped.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) return;

                log("请求成功  " + (System.currentTimeMillis() - time));
                isloaded = true;
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
                ApiReportManager.getInstance().
                        reportEvent(ApiReportManager.api_ad_adapter_success,
                                "itst", mApiId, mLocaionId);

            }
        }

        @Override
        public void onRecieveFailed(View adView, String error) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) return;
                log("请求失败 " + error);
                notifyRequestAdFail(error);
            }
        }

        @Override
        public void onDisplayed(View adView) {
            log("展示成功  ");
            notifyShowAd();
            ApiReportManager.getInstance().
                    reportEvent(ApiReportManager.api_ad_adapter_show,
                            "itst", mApiId, mLocaionId);

        }

        @Override
        public void onClosedAd(View adView) {
            log("onClosedAd isloaded : " + isloaded);
            // A close is reported only if this load succeeded, so a close from a view that never
            // loaded is not forwarded.
            if (ctx == null || ((Activity) ctx).isFinishing()) return;
            if (isloaded) {
                log("关闭  ");
                notifyCloseAd();
            }
        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onClicked(View adView) {
            log("点击  ");
            notifyClickAd();
        }

        // Completion has no handling for this interstitial.
        @Override
        public void onCompleted(View adView) {

        }
    };

}
