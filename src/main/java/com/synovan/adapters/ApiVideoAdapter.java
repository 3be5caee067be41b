/*
 * Requests and plays a video ad through VideoAdView. startRequestAd works out an app id and a
 * placement id from the config according to the platform id. On the UI thread it then creates and
 * loads the view, with mAdvDelegate as its callback. startShowAd plays the loaded view.
 * mAdvDelegate records load success in mIsLoad and reports success, show and start-show events to
 * ApiReportManager with the api id and placement id saved at request time. It also forwards load,
 * click, start, completion and close events to the base class.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import sdk.AdvSdkManager;
import ads.api.AdEventListener;
import ads.api.ApiReportManager;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import network.NetworkChecker;
import app.ads.AdsLogger;
import ads.interstitial.VideoAdView;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;

public class ApiVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 0;//平台id宏定义

    private String TAG = "AdvApi Video";

    private VideoAdView mVideoView;
    /**
     * Set only by the delegate's success callback and cleared on each request and on failure;
     * isLoaded returns it.
     */
    private boolean mIsLoad = false;
    private String mLocaionId;
    private int mApiId;


    public ApiVideoAdapter(Context context, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adapterListener) {
        super(context, adzConfig, adPlatConfig, adapterListener);

    }

    @Override
    public boolean startRequestAd() {

        setCreativeId("");

        // The tag is rebuilt on each request so log lines carry the current platform id.
        TAG = adPlatConfig.platId + "---Api Video---";

        log("广告开始");

        boolean isSuccess = NetworkChecker.getInstance().isNetworkAvailable(ctx);
        if (!isSuccess){
            return false;
        }


        final String[] ss = adPlatConfig.adIdVals.split(","); //(appid,pid)
        // Platform ids above 10000 are divided by 100, so 52101 becomes 521 and takes the same
        // branch as its base id.
        int platId =  adPlatConfig.platId > 10000 ? adPlatConfig.platId/100 : adPlatConfig.platId;
        String[] ss2;
        // Some platform ids ignore the configured pair: one uses a fixed pair, two take the
        // placement id from the first config part with a fixed app id, and every other id uses the
        // split config as it is.
        if ( 521 == platId ) {
            ss2 = new String[]{"1", "1"};

        } else if ( 528 == platId){

            String pid = ss[0];
            ss2 = new String[]{"1", pid};

        } else if ( 532 == platId){

            String pid = ss[0];
            ss2 = new String[]{"1", pid};

        }else {
            ss2 = ss;
        }
        mIsLoad = false;
        // Only the first two parts are used; a one-part config in the default branch fails here.
        if (ss2.length < 2) {
            return false;
        }
        final String appid = ss2[0];
        final String pid = ss2[1];

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)
                ) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The second entry of this platform's id table is the api id passed to the view and used
        // in reports.
        int apiId = AdApiIds.getApiIds(platId)[1];

        log("apiId : " + apiId);
        log("appid : " + appid);
        log("pid : " + pid);

        final int finalApiId = apiId;
        ((Activity)ctx).runOnUiThread(new Runnable() {
            public void run() {
                if( finalApiId ==  21 ){
                    AdvSdkManager.getInstance().initSDK(ctx);
                }
                // Saved for the report calls in startShowAd and in the delegate.
                mApiId = finalApiId;
                mLocaionId = pid;
                mVideoView = new VideoAdView(ctx, finalApiId, appid, pid,mAdvDelegate);
                mVideoView.load();
            }
        });

        return true;
    }



    @Override
    public void startShowAd() {

        // Without a view from an earlier request, show does nothing.
        if ( mVideoView != null) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            ((Activity)ctx).runOnUiThread(new Runnable() {
                public void run() {
                    ApiReportManager.getInstance().reportEvent(
                            ApiReportManager.api_ad_adapter_start_show,
                            "video",
                            mApiId,
                            mLocaionId);
                    mVideoView.show();
                }
            });
        }
    }

    @Override
    public void onPause() {
        if (mVideoView != null ){
            mVideoView.onPause();
        }
    }

    @Override
    public void onResume() {

        if (mVideoView != null ){
            mVideoView.onResume();
        }
    }

    @Override
    public boolean isLoaded() {
        return mIsLoad;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // The success and failure callbacks report nothing while isTimeOut is true.
        finish();
    }


    @Override
    public void onFinishClearCache() {

    }


    public AdEventListener mAdvDelegate = new AdEventListener() {
        @Override
        public void onRecieveSuccess(View ad, String creativeId) {
            // Late results are dropped when isTimeOut is set or the Activity is gone or finishing.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求成功  ");
            mIsLoad = true;
            setCreativeId(creativeId);

            ApiReportManager.getInstance().reportEvent(
                    ApiReportManager.api_ad_adapter_success,
                    "video",
                    mApiId,
                    mLocaionId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View ad,String message) {
            if( isTimeOut || ctx == null || ((Activity) ctx).isFinishing() ){
                return ;
            }

            log(" 请求失败 " + message);
            mIsLoad = false;
            notifyRequestAdFail(message);
        }

        @Override
        public void onClicked(View ad) {
            log(" 点击  ");
            notifyClickAd();
        }
        @Override
        public void onCompleted(View ad) {
            // Completion also grants the reward, with an empty reward string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onSpreadPrepareClosed() {

        }

        @Override
        public void onDisplayed(View ad) {
            log(" 展示视频  ");
            ApiReportManager.getInstance().reportEvent(
                    ApiReportManager.api_ad_adapter_show,
                    "video",
                    mApiId,
                    mLocaionId);

            notifyVideoStarted();
        }

        @Override
        public void onClosedAd(View ad) {

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 关闭视频");
            notifyCloseVideoAd();
        }

    };


    private boolean checkImeiFail() {
        String imei = UserApp.getIMEI();
        return !CommonUtil.checkIMEI(imei);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG +  msg);
    }
}
