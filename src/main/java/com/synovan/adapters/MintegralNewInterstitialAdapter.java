/*
 * Loads and shows a Mintegral new-interstitial ad and passes its events to the
 * BaseInterstitialAdapter notify methods. startRequestAd reads the unit id from the third
 * comma-separated field of adIdVals and starts the SDK through MintegralInitManager. On success,
 * loadVideo builds or reuses an MBNewInterstitialHandler on the UI thread. The shared
 * videoListener turns SDK callbacks into request, show, click and close notifications, and
 * startShowAd shows the handler only when it is ready. onFinishClearCache detaches the listener
 * and drops both references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

/**
 * 介绍：mintegral NewInterstitial 广告
 */
public class MintegralNewInterstitialAdapter extends BaseInterstitialAdapter {

    // 渠道编号
    public static final int ADPLAT_ID = 661;

    // 渠道编号
    public static final int ADPLAT_ID2 = 804;

    /**
     * Static, and rewritten by every log call with the calling instance's platId.
     */
    private static String TAG = "661------Mintegral New Inters ";

    /**
     * Kept across requests and reused by loadVideo while the unit id still equals mPid; set to
     * null by onFinishClearCache and by a show failure.
     */
    private MBNewInterstitialHandler interHandler = null;
    private String mPid;

    public MintegralNewInterstitialAdapter(Context ctx, InterstitialConfig c2sConfig, AdPlatConfig adConfig, InterstitialCallback reportListener) {
        super(ctx, c2sConfig, adConfig, reportListener);
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------Mintegral New Inters ";
        AdsLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        if (videoListener != null) {
            videoListener = null;
        }
        // The SDK listener is detached before the handler is dropped, so the old handler no longer
        // calls back into this adapter.
        if (interHandler != null) {
            interHandler.setInterstitialVideoListener(null);
            interHandler = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return interHandler != null && interHandler.isReady();
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        // ctx is cast to Activity, so it must be one; nothing is shown when it is null or its
        // activity is finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because the handler can be cleared
                // between posting and running.
                if (interHandler != null && interHandler.isReady()) {
                    interHandler.show();
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log( " 广告开始");
        // adIdVals needs at least three comma-separated fields and the unit id is the third, so
        // "a,b,u1" gives "u1"; with fewer fields the request fails at once.
        String[] p = adPlatConfig.adIdVals.split(",");
        if (p.length < 3) {
            return false;
        }
        final String unitid = p[2];
        log(" unitid: " + unitid);

        if (!TextUtils.isEmpty(unitid) && ctx != null && !((Activity) ctx).isFinishing()) {

            // Returns true as soon as init is started; the load outcome arrives later through
            // videoListener.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object error) {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * 加载视频广告
     *
     * @param unitid unit id
     */
    private void loadVideo(final String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is created only when none exists or the unit id differs from the
                // last one; otherwise the cached handler and its listener are reused.
                if (interHandler == null || !unitid.equals(mPid)) {
                    interHandler = new MBNewInterstitialHandler(ctx, "", unitid);
                    interHandler.setInterstitialVideoListener(videoListener);
                }
                mPid = unitid;
                // A handler that is already loaded reports success at once with its request id
                // instead of loading again.
                if (interHandler.isReady()) {
                    log(" loadVideo isReady ");
                    String creativeId = interHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                }
                else {
                    log("loadVideo noReady");
                    interHandler.load();
                }

            }
        });
    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // Success is confirmed against isReady; if the handler is gone or not ready, the
            // callback is reported as a request failure.
            if (interHandler != null && interHandler.isReady()) {
                String creativeId = interHandler.getRequestId();
                String creativeIdWithUnitId = interHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorCode) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorCode);
            notifyRequestAdFail(errorCode);
        }

        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            // This is the only close notification on the normal path; onAdCloseWithNIReward below
            // only logs.
            notifyCloseAd();
        }

        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log( " ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + errorMsg);
            // Dropping the handler makes isLoaded false, so the failed ad cannot be shown again
            // without a new request.
            if (interHandler != null) {
                interHandler = null;
            }
            notifyShowAdError(0, errorMsg);
            notifyCloseAd();
        }

        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log( " onVideoComplete 视频播放完成" + mBridgeIds);
        }

        public void onAdClicked(MBridgeIds mBridgeIds) {
            log( " onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log( "onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log( " ==onEndcardShow==" + mBridgeIds);
        }
    };
}
