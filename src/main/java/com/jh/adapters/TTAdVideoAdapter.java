/*
 * Loads and shows a Pangle rewarded video ad as a video ad source for the surrounding ad
 * framework. startRequestAd reads the app id and slot id from the platform config, initialises the
 * SDK through PangleInitManager and, once that succeeds, loads an ad whose outcome arrives in
 * loadListener. startShowAd then attaches interactionListener and shows the stored ad on the UI
 * thread. In bidding mode the ad's price is reported on load, and the auction outcome is sent back
 * to the same ad object in receiveBidResult.
 */
package com.jh.adapters;

import app.ads.AdsLogger;
import com.synovan.adapters.AppBaseInitManager;
import com.synovan.adapters.BaseVideoAdapter;
import app.device.PriceFormatter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import ad.config.AdPlatConfig;
import ad.config.VideoConfig;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import app.ads.listeners.AdCoreListener2;

import java.util.Map;

@Keep
public class TTAdVideoAdapter extends BaseVideoAdapter {
    /**
     * Replaced on each log call by a prefix built from adPlatConfig.platId, so this starting value
     * only holds until the first log.
     */
    private String TAG = ADPLAT_ID + "------TTAd Video ";
    //pangle视频平台id(对应adplat表中的id)
    public final static int ADPLAT_ID = 635;
    //pangle视频平台id(对应adplat表中的id)
    public final static int ADPLAT_C2S_ID = 818;

    public final static int ADPLAT_ID2 = 668;
    public final static int ADPLAT_ID3 = 669;

    /**
     * Set in onAdLoaded; neither showing nor onFinishClearCache clears it, so receiveBidResult can
     * still report to the last loaded ad.
     */
    private PAGRewardedAd mTTRewardVideoAd;
    /**
     * True only after onAdLoaded received a non-null ad; reset at the start of every request and
     * by onFinishClearCache.
     */
    private boolean isloaded = false;

    public TTAdVideoAdapter(Context ctx, VideoConfig cfg, AdPlatConfig adsListener, AdCoreListener2 reportService) {
        super(ctx, cfg, adsListener, reportService);
    }

    /**
     * Picks the C2S or plain prefix on every call because isBidding() decides the mode per config.
     */
    private void log(String msg) {
        if(isBidding()){
            TAG = adPlatConfig.platId + "------TTAd C2S Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Video ";
        }
        AdsLogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(isWin, price, loseReason, extraOffer);
        // Results are forwarded to the SDK only in bidding mode and only if an ad was loaded.
        if (isBidding()) {
            if (null != mTTRewardVideoAd) {
                if (isWin) {
                    // 竞胜上报0
                    mTTRewardVideoAd.win(0d);
                } else {
                    // Scales back up by 1000, the reverse of the division in onAdLoaded: a price
                    // of 2.5 is sent as 2500.
                    mTTRewardVideoAd.loss(price * 1000, "The bid lost the auction because the bid price was not high enough.", "");
                }

            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        isloaded = false;
        // Expects "appid,slotid". With "abc," the trailing empty part is dropped, so the length is
        // 1 and the method returns false.
        String adIdValStrs[] = adPlatConfig.adIdVals.split(",");
        int adNum = adIdValStrs.length;
        if (adNum < 2) {
            return false;
        }
        final String appid = adIdValStrs[0];
        final String pageId = adIdValStrs[1];
        log("appid : " + appid);
        log("pid : " + pageId);
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(pageId)) {
            // Loading starts only after SDK init succeeds. The true returned below means the
            // request was started, not that an ad arrived.
            PangleInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    PAGRewardedAd.loadAd(pageId, new PAGRewardedRequest(), loadListener);
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        // ctx must be an Activity because it is cast; nothing is shown once that activity is
        // finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Checked on the UI thread itself, so a load state that changed before the
                // runnable ran is respected.
                if (null != mTTRewardVideoAd && isloaded) {
                    mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                    mTTRewardVideoAd.show((Activity) ctx);
                }
            }
        });
    }

    PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {

        @Override
        public void onError(int paramInt, String paramString) {
            // Callbacks that arrive after the activity is gone are dropped without notifying the
            // framework.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdLoaded(PAGRewardedAd ad) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" ==onAdLoaded==  " );
            mTTRewardVideoAd = ad;
            if (null == mTTRewardVideoAd) {
                log(" mTTRewardVideoAd is null request failed" );
                notifyRequestAdFail(" request failed");
                return;
            } else {
                isloaded = true;
                if (isBidding()) {
                    Map<String, Object> mediaExtraInfo = mTTRewardVideoAd.getMediaExtraInfo();  // getMediaExtraInfo()得从mTTRewardVideoAd中拿
                    // The SDK's "price" entry is divided by 1000 before it is reported: a value of
                    // 2500 becomes 2.5.
                    double price = PriceFormatter.toDouble(mediaExtraInfo.get("price"))/1000.0; // 最高出价
                    notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdSuccess();
                }
            }
        }
    };

    PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {

        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告" );
            if (!(ctx == null || ((Activity) ctx).isFinishing())) {
                notifyClickAd();
            }
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告" );
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告" );
            if (!(ctx == null || ((Activity) ctx).isFinishing())) {
                notifyVideoStarted();
            }
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem rewardItem) {
            log(" onUserEarnedReward 视频奖励" );
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int errorCode, String errorMsg) {
            log(" onUserEarnedRewardFail 视频播放错误" );
            notifyShowAdError(errorCode, errorMsg);
        }
    };

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
