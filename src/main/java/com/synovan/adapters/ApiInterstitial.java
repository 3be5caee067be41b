/*
 * Requests and shows an interstitial through InterstitialView and reports each stage to the base
 * adapter. startRequestAd derives an app id and placement id from the config. It then builds the
 * view on the UI thread with mAdvDelegate as listener, sets up the close button and loads it.
 * mAdvDelegate turns the view's callbacks into notify calls and ApiReportManager events tagged
 * with mApiId and mLocaionId, which the request stores. startShowAd adds the view over the
 * Activity's content; isLoaded asks the view and onFinishClearCache destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ads.api.AdEventListener;
import ads.api.ApiReportManager;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import ads.interstitial.InterstitialView;
import network.NetworkChecker;
import sdk.AdvSdkManager;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

public class ApiInterstitial extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 0;

    /**
     * Rewritten on each request to include platId.
     */
    private String TAG = "AdvApi Inters ";

    private InterstitialView instertitial;
    private long time;
    /**
     * Set only when a load result arrives before timeout; gates the close notification.
     */
    private boolean isloaded = false;

    private int mApiId;
    private String mLocaionId;

    public ApiInterstitial(Context context, InterstitialConfig c2SAdzCfg, AdPlatConfig app, InterstitialCallback c2sAdRpt) {
        super(context, c2SAdzCfg, app, c2sAdRpt);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {

        if (instertitial != null) {
            return instertitial.isLoadAds();
        }

        return false;
    }

    @Override
    public void onFinishClearCache() {

        isloaded = false;

        if (instertitial != null) {
            instertitial.onDestroy();
            instertitial = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Cleared before each request so it stays empty until a new ad reports one.
        setCreativeId("");
        TAG = adPlatConfig.platId + "---Api Inters---";
        log("广告开始");
        // Fails at once without a network connection.
        if (!NetworkChecker.getInstance().isNetworkAvailable(ctx)) {
            return false;
        }
        time = System.currentTimeMillis();
        isloaded = false;

        String appid = "";

        // Plat ids above 10000 carry two extra digits: 52101 becomes 521, while 521 stays 521.
        int realId = adPlatConfig.platId > 10000 ? adPlatConfig.platId / 100 : adPlatConfig.platId;

        String[] strArr = adPlatConfig.adIdVals.split(",");
        // Some realId values override the configured ids: 521 uses a fixed pair, 523 never
        // requests, and 528 and 532 use the configured first value as placement id with a fixed
        // app id.
        if (521 == realId) {
            strArr = new String[]{"1", "1"};
        }
        if (523 == realId) {

            return false;
        }
        if (528 == realId || 532 == realId) {
            strArr = new String[]{"1", strArr[0]};
        }

        String pid = "";
        // At least two entries, app id then placement id, are needed; otherwise the method falls
        // through to return false.
        if (strArr.length >= 2) {
            appid = strArr[0];
            pid = strArr[1];

            log("appid : " + appid);
            log("pid : " + pid);

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            int[] idArr = AdApiIds.getApiIds(realId);
            // The api id is the second element of the array returned for realId; it is passed to
            // the view and reused in every report event.
            int apiId = idArr[1];

            log("apiId : " + apiId);

            if (ctx != null && !((Activity) ctx).isFinishing()) {
                final String finalAppid = appid;
                final String finalPid = pid;
                final int finalApiId = apiId;
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // For api id 21 AdvSdkManager is initialized before the view is created.
                        if (finalApiId == 21) {
                            AdvSdkManager.getInstance().initSDK(ctx);
                        }

                        mApiId = finalApiId;
                        mLocaionId = finalPid;

                        instertitial = new InterstitialView(ctx, finalApiId, finalAppid, finalPid, mAdvDelegate);

                        if (instertitial != null) {
                            instertitial.setRotate(false);
                        }

                        // 关闭按钮
                        DisplayMetrics metric = new DisplayMetrics();
                        WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(metric);
                        float density = metric.density;
                        String size = adPlatConfig.clsbtnSize;
                        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                        // The close button is set only for a non-zero position with a size; the
                        // first size value is in dp, so "20,20" at density 3.0 gives (int) 60.5 =
                        // 60 pixels.
                        if (adPlatConfig.clsbtnPosition != 0 && size != null) {
                            String[] sizeArr = size.split(",");
                            int width = 0;
                            try {
                                double d = Double.parseDouble(sizeArr[0]);
                                if (d != 0.0) {
                                    width = (int) (d * density + 0.5);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                log(" parseDouble failed" + e);
                            }
                            log(" width : " + width + "  adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
                            if (instertitial != null) {
                                instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
                            }
                        }

                        if (instertitial != null) {
                            instertitial.load();
                        }

                    }
                });

                // true only means the load was scheduled; the outcome arrives through
                // mAdvDelegate.
                return true;
            }
        }

        return false;
    }

    @Override
    public void startShowAd() {

        if (instertitial != null) {

            if (ctx != null && !((Activity) ctx).isFinishing()) {

                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // A view that already has a parent is already on screen, so it is not
                        // added again; Android refuses to add a view that has a parent.
                        ViewGroup parent = (ViewGroup) instertitial.getParent();
                        if (parent != null) {
                            return;
                        }
                        ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_start_show, "itst", mApiId, mLocaionId);

                        ((Activity) ctx).addContentView(instertitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        instertitial.show();

                    }
                });
            }
        }
    }

    public AdEventListener mAdvDelegate = new AdEventListener() {

        @Override
        public void onRecieveSuccess(View arg0, String creativeId) {

            // Results that arrive after the base adapter's timeout flag is set, or once the
            // Activity is finishing, are ignored.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {

                log("请求成功  " + (System.currentTimeMillis() - time));
                isloaded = true;

                setCreativeId(creativeId);
                notifyRequestAdSuccess();
                ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_success, "itst", mApiId, mLocaionId);
            }

        }

        @Override
        public void onRecieveFailed(View arg0, String arg1) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("请求失败 " + arg1);

                final String reason = arg1;

                // The failure is reported one second later through a Handler on the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        notifyRequestAdFail(reason);
                    }
                }, 1000);

            }
        }

        @Override
        public void onDisplayed(View arg0) {
            log("展示成功  ");
            notifyShowAd();
            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_show, "itst", mApiId, mLocaionId);
        }

        @Override
        public void onClosedAd(View arg0) {
            log("onClosedAd isloaded : " + isloaded);
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // Close is reported only if a load succeeded.
                if (isloaded) {
                    log("关闭  ");
                    notifyCloseAd();
                }
            }
        }

        @Override
        public void onClicked(View arg0) {
            log("点击  ");
            // Every click is forwarded; unlike show, there is no once-per-ad guard here.
            notifyClickAd();

        }

        @Override
        public void onSpreadPrepareClosed() {
            log("SpreadPrepareClosed");
        }

        @Override
        public void onCompleted(View arg0) {

        }
    };
}
