/*
 * Drives a Mintegral reward video handler for the base video adapter and maps its callbacks to
 * video-ad events. startRequestAd takes the unit id from the third config field and initializes
 * the SDK through MintegralInitManager. When init succeeds, loadVideo runs on the UI thread: it
 * reuses the handler for the same unit or creates a new one, reports success at once if an ad is
 * cached, and otherwise loads and leaves the result to the listener. The reward is reported when
 * the video completes, not on close. onFinishClearCache detaches the listener and drops the
 * handler.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

public class MintegralRewardVideoAdapter extends BaseVideoAdapter {
    private static String TAG = "661------Mintegral Video ";
    public static final int ADPLAT_ID = 661;
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;
    private String mPid;

    public MintegralRewardVideoAdapter(Context context, VideoConfig videoConfig, AdPlatConfig adPlatConfig, AdCoreListener2 listener) {
        super(context, videoConfig, adPlatConfig, listener);
    }

    @Override
    public boolean isLoaded() {
        // False before the first load and after onFinishClearCache, because the handler is null
        // then.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached first so that callbacks arriving after the clear no longer
            // reach this adapter.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // At least three fields are needed: for "a,b,u1" the unit id is "u1", and the whole string
        // goes to the init manager.
        if (ids.length < 3) {
            return false;
        }
        final String unitid = ids[2];
        log(" unitid: " + unitid);
        if (!TextUtils.isEmpty(unitid) && ctx != null && !((Activity) ctx).isFinishing()) {
            // True means only that init was started; loadVideo runs on init success, and an init
            // failure notifies nothing from here.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object success) {
                    loadVideo(unitid);
                }

                @Override
                public void onInitFail(Object fail) {

                }
            });
            return true;
        }
        return false;
    }


    private void loadVideo(final String unitid) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is rebuilt only on first use or when the unit changes. With mPid
                // "u1", "u2" builds a new handler, while "u1" reuses the old one and any ad it has
                // cached.
                if (mMTGRewardVideoHandler == null || !unitid.equals(mPid)) {
                    mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }
                mPid = unitid;
                // A cached ad is reported as loaded at once, using the handler's request id as the
                // creative id; the unit-qualified id is only logged.
                if (mMTGRewardVideoHandler.isReady()) {
                    log("广告已经缓存，可以直接播放");
                    String creativeId = mMTGRewardVideoHandler.getRequestId();
                    String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    log(" creativeIdWithUnitId:" + creativeIdWithUnitId);


                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();
                } else {
                    log("广告已经没有缓存，重新load");
                    // The result of this load arrives through mRewardVideoListener.
                    mMTGRewardVideoHandler.load();
                }
            }
        });
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When no ad is ready, nothing is shown and no error is reported.
                    if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                        mMTGRewardVideoHandler.show();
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
        // TAG is static, so every instance rewrites it with its own platId on each call; the
        // rewritten value is used right away in the same call.
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        AdsLogger.LogDByDebug(TAG + msg);
    }

    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo info) {
            log("onAdClose");
            // Closing only reports the close; the reward was already reported by onVideoComplete
            // if the video finished.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log("onEndcardShow");
        }


        @Override
        public void onLoadSuccess(MBridgeIds ids) {
            log("onLoadSuccess");
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorMsg) {
            log("onShowFail");
            notifyShowAdError(0, errorMsg);
            // A failed show is followed by a close notification as well.
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds ids) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log("onVideoComplete");
            // Completion and reward are reported together here, whether or not the user later
            // closes the ad.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }


        @Override
        public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds ids) {
            log("onVideoLoadSuccess:" + ids.getUnitId());
            // A load-success callback still counts as a failure unless the handler reports ready.
            boolean realLoad = mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
            if (realLoad) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                log(" creativeIdWithUnitId:" + creativeIdWithUnitId);

                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }
    };

}
