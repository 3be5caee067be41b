/*
 * Drives a Mintegral interstitial video handler for the base video adapter and reports its events
 * as video-ad events. startRequestAd takes the unit id from the third config field and initializes
 * the SDK through MintegralInitManager. When init succeeds, load runs on the UI thread: it reuses
 * the handler for the same unit or creates a new one, reports success at once if an ad is cached,
 * and otherwise loads and leaves the result to the listener. canReportVideoComplete, which
 * startShowAd resets and onAdShow sets, decides whether closing the ad counts as completed and
 * rewarded.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

public class MintegralInterstitialVideoAdapter extends BaseVideoAdapter {
    private static String TAG = "------Mintegral Inters To Video ";
    public static final int ADPLAT_ID = 241;
    private String mPid;

    private MBInterstitialVideoHandler videoHandler = null;
    /**
     * Written in the UI-thread runnable of startShowAd and in listener callbacks; volatile makes
     * each write visible to whichever thread runs onAdClose.
     */
    private volatile boolean canReportVideoComplete = false;

    public MintegralInterstitialVideoAdapter(Context context, VideoConfig videoConfig,
                                                  AdPlatConfig adPlatConfig, AdCoreListener2 listener) {
        super(context, videoConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // False before the first load and after onFinishClearCache, because the handler is null
        // then.
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interstitialVideoListener != null) {
            interstitialVideoListener = null;
        }
        if (videoHandler != null) {
            // The listener is detached before the handler is dropped so that late SDK callbacks
            // stop reaching this adapter.
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void load(final String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is rebuilt only on first use or when the unit changes. With mPid
                // "u1", a request for "u2" builds a new handler, while "u1" again reuses the old
                // one along with any ad it has cached.
                if (videoHandler == null||!unitId.equals(mPid)) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitId);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                mPid = unitId;
                // When the reused handler already holds an ad, success is reported without
                // loading, and its request id serves as the creative id.
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    String creativeId = videoHandler.getRequestId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    // The outcome of this load arrives through interstitialVideoListener.
                    videoHandler.load();
                }
            }
        }) ;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // At least three fields are needed: for "a,b,u1" the unit id is "u1". The whole string
        // goes to the init manager.
        if (ids.length < 3) {
            return false;
        }
        final String unitId = ids[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returning true means only that the request started; the load runs once init succeeds,
        // and the failure callback notifies nothing.
        MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object success) {
               load(unitId);
            }

            @Override
            public void onInitFail(Object fail) {

            }
        });
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before each show so that a flag left from an earlier showing cannot
                    // grant a reward before onAdShow.
                    canReportVideoComplete = false;
                    // When no ad is ready, nothing is shown and no error is reported.
                    if (videoHandler != null && videoHandler.isReady()) {
                        videoHandler.show();
                    }
                }
            });
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId+ TAG + msg);
    }

    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // A load-success callback still counts as a failure unless the handler reports ready.
            boolean realLoad = videoHandler != null && videoHandler.isReady();
            if (realLoad) {
                String creativeId = videoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            log("onVideoLoadFail:" + s);
            notifyRequestAdFail(s);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            // Once the ad has shown, a later onAdClose reports completion and reward.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail:" + s);
            // A failed show leaves nothing to reward, and the close is still reported.
            canReportVideoComplete = false;
            notifyShowAdError(0, s);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose:" + rewardInfo.isCompleteView());
            // The reward follows the show flag, not rewardInfo.isCompleteView(), which is only
            // logged: an ad closed early after onAdShow still reports completed and rewarded.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            // Every close is reported, rewarded or not.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked: " + mBridgeIds.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete: " + mBridgeIds.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Only logged; rewards come from onAdClose.
            log("onAdCloseWithIVReward  b :" + rewardInfo.isCompleteView() + " i : " + mBridgeIds.getUnitId() );
        }
    };
}
