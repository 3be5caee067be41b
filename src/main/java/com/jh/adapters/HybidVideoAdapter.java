/*
 * Loads and shows a HyBid rewarded video. startRequestAd reads the app token and zone from
 * adIdVals. If HybidInitManager is not yet initialised, it starts initialisation and declines the
 * request; otherwise it creates and loads a new HyBidRewardedAd. The listener maps load, open,
 * reward, close and click events to the base video callbacks, with a bid price in bidding mode.
 * Showing and destroying both run on the activity's UI thread.
 */
package com.jh.adapters;

import app.ads.AdsLogger;
import com.synovan.adapters.BaseVideoAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;

import app.ads.listeners.AdCoreListener2;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;

@Keep
public class HybidVideoAdapter extends BaseVideoAdapter {
    private HyBidRewardedAd mRewarded;
    public static final int ADPLAT_ID = 814;
    public static final int ADPLAT_C2S_ID = 851;
    public double ecpm = 0;


    public HybidVideoAdapter(Context context, VideoConfig sdkConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adsListener) {
        super(context, sdkConfig, adPlatConfig, adsListener);
    }

    HyBidRewardedAd.Listener BidRewardedAdListener = new HyBidRewardedAd.Listener() {
        @Override
        public void onRewardedLoaded() {
            log(" onRewardedLoaded");

            if (isBidding()) {
                Integer bidPoints = mRewarded.getBidPoints();
                double ecpm = 0;
                // Non-positive bids report a price of 0, while 3000000 points give 3.0.
                if (bidPoints > 0) {
                    ecpm = bidPoints.intValue() / 1000000.0;
                    log("hybid auction success price " + ecpm);
                }
                notifyRequestAdSuccess(ecpm);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onRewardedLoadFailed(Throwable error) {
            log(" onRewardedLoadFailed" + error.getMessage());
            notifyRequestAdFail(" onRewardedLoadFailed");
        }

        @Override
        public void onRewardedOpened() {
            // The creative id is taken when the video opens, and only while the ad object still
            // exists.
            if (mRewarded != null) {

                String creativeId = mRewarded.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);

            }
            log(" onRewardedOpened");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedClosed() {
            log(" onRewardedClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onReward() {
            // Each reward callback reports the reward, with an empty label, and then completion,
            // in that order.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedClick() {
            log(" onRewardedClick");
            notifyClickAd();
        }

    };

    private void log(String msg) {
        String str = "";
        if (isBidding()) {
            str += adPlatConfig.platId + "------Hybid C2S video ";
        } else {
            str += adPlatConfig.platId + "------Hybid video ";
        }
        str += msg;
        AdsLogger.LogDByDebug(str);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] dataArray = adPlatConfig.adIdVals.split(",");
        // Both the app token and the zone id must be present as comma-separated fields, or the
        // request is refused.
        if (dataArray.length < 2) {
            return false;
        }
        String appToken = dataArray[0];
        String zoneId = dataArray[1];
        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(zoneId)) {
            return false;
        }
        log("zoneId : " + zoneId);

        // If the SDK is not initialised, this only starts initialisation and the request returns
        // false; a later request can load once init has finished.
        if (!HybidInitManager.getInstance().isInit()) {
            HybidInitManager.getInstance().initSDK(ctx, appToken, null);
            return false;
        }

        log("start request");
        mRewarded = new HyBidRewardedAd(ctx, zoneId, BidRewardedAdListener);
        mRewarded.load();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewarded != null) {
                    // Only a ready ad is shown; otherwise the show request is dropped with no
                    // callback.
                    if (mRewarded.isReady()) {
                        mRewarded.show();
                    }
                }
            }
        });
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    public void onFinishClearCache() {
        log(" onFinishClearCache");

        // Cleanup is skipped when the activity is absent or finishing, because the destroy has to
        // be posted to that activity's UI thread.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewarded != null) {
                    mRewarded.destroy();
                    mRewarded = null;
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Loaded means a rewarded ad exists and the SDK reports it ready to show.
        return mRewarded != null && mRewarded.isReady();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }
}
