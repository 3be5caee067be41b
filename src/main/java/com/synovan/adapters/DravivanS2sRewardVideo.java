/*
 * Runs a Dravivan rewarded video through server-to-server bidding, with calls that must come in
 * order. preLoadBid builds a BidRequest carrying the SDK bidding token, and onBidResult stores the
 * server's result and its bid id. startRequestAd then loads the ad for that bid id, and
 * startShowAd plays it once the SDK reports it ready. mRewardedVideoListener forwards SDK load,
 * play, reward, click, close and show-failure events to the base class. receiveBidResult passes
 * the stored win and loss URLs on for notification.
 */
package com.synovan.adapters;

import com.jh.adapters.DravivanSdkManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.AdsLogger;
import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.RewardedVideoAd;
import com.dravivan.sdk.ad.video.RewardedVideoListener;
import com.dravivan.sdk.core.DravivanAds;

import java.util.Map;

/**
 * 服务器直接回调接入
 */
public class DravivanS2sRewardVideo extends BaseVideoAdapter {
    /**
     * Registered with the SDK per placement in loadVideo, so this placement's events reach the
     * base class through it.
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String placementId) {
            log("onRewardedVideoAdLoadSuccess ");
            // 视频加载成功
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String placementId, Error error) {
            // 视频加载失败
            String errMsg = "";
            // A null error yields an empty failure message.
            if (error != null) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onRewardedVideoAdStarted(String placementId) {
            // 视频开始播放
            log("onRewardedVideoAdStarted ");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdRewarded(String placementId) {
            log("onRewardedVideoAdRewarded ");
            // 播放完视频，可以给Reward
            notifyVideoRewarded("");
            // Completion is signalled here together with the reward, since
            // onRewardedVideoAdCompleted does nothing.
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdCompleted(String placementId) {
            // 视频播放完成
        }

        @Override
        public void onRewardedVideoAdClicked(String placementId) {
            log("onRewardedVideoAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdClosed(String placementId) {
            // 视频关闭
            log("onRewardedVideoAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdShowed(String placementId) {
            // 视频展示成功
        }

        // As on the load failure path, the SDK may pass a null error here.
        @Override
        public void onRewardedVideoAdShowFailed(String placementId, Error error) {
            // A null error is reported as code 0 with an empty message.
            log("onRewardedVideoAdShowFailed ");
            // 视频展示失败
            notifyShowAdError(error == null ? 0 : error.getCode(), error == null ? "" : error.getMessage());
        }
    };
    public static final int ADPLAT_S2S_ID = 256;// 渠道ID
    private static final String TAG = "------ZDravivan S2S Video ";
    /**
     * Bid id from the last bid result; startRequestAd refuses to load while it is empty.
     */
    private String requestId;
    /**
     * Set by preLoadBid only after the SDK is ready; every SDK call in this class is keyed by it.
     */
    private String placementId;

    /**
     * Kept so receiveBidResult can send its win and loss URLs.
     */
    private BidResult resultBidder;

    public DravivanS2sRewardVideo(Context context, VideoConfig adzConfig, AdPlatConfig platConfig, AdCoreListener2 listener) {
        super(context, adzConfig, platConfig, listener);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        // Expects app id then placement id; with fewer than two entries no bid request is
        // returned.
        String adIds[] = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return null;
        }
        // When the SDK is not ready, this starts initialization and skips bidding for this round.
        if (!DravivanSdkManager.getInstance().isInit()) {
            DravivanSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            return null;
        }
        placementId = adIds[1];

        // The same timestamp goes into both the token and the request.
        long timeStamp = System.currentTimeMillis();
        String token = DravivanAds.getBiddingToken(placementId, timeStamp);

        // The plat id is a fixed literal, while the adz tag carries this config's platform id.
        BidRequest bidRequest = new BidRequest().setAppId(adIds[0])
                .setPlacementId(placementId).setPlatId("163")
                .setAdzTag(adPlatConfig.platId + "")
                .setToken(token).setTimestamp(timeStamp).setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // 1、用聚合后台的s2s_return_floor_price字段来判断是否需要把配置的低价带给app方
        // 2、当s2s_return_floor_price字段值为1时，需要把配置的低价bid_floor传递给app方；
        // 3、当s2s_return_floor_price字段值为0时，不需要把配置的低价bid_floor传递给app方
        boolean hasLowPrice = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        // Any value other than exactly "1", including a missing key, sends no floor; with "1" the
        // configured price goes out as the floor in USD.
        if (hasLowPrice) {
            // 当需要第一道低价时
            bidRequest.setS2s_return_floor_price(hasLowPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }

        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id becomes the request id for loadVideo, so onBidResult must run before
        // startRequestAd.
        this.requestId = resultBidder.getBidId();
        double outBidPrice = resultBidder.getPrice();
        notifyBidPrice(outBidPrice);
    }


    @Override
    public boolean startRequestAd() {
        // Without a bid id there is nothing to load, so the request fails at once.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadVideo();
        return true;
    }


    private void loadVideo() {
        log("loadVideo ");
        // The listener is set before loading so the load result is not missed.
        RewardedVideoAd.setAdListener(this.placementId, mRewardedVideoListener);
        RewardedVideoAd.loadAd(this.placementId, requestId);
    }

    /**
     * 返回广告是否加载成功，以便外部确定是否需要调用show方法
     */
    @Override
    public boolean isLoaded() {
        // Readiness is asked of the SDK directly; this class keeps no loaded flag of its own.
        return RewardedVideoAd.isReady(this.placementId);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if the ad is not ready, the show is
                // skipped silently.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(placementId);
                }

            }
        });
    }

    @Override
    public void onFinishClearCache() {
        // Destroys the SDK ad for the placement and drops the listener object.
        log("onFinishClearCache");
        // 销毁广告对象，释放资源
        RewardedVideoAd.destroy(placementId);
        mRewardedVideoListener = null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double outBiddingPrice, String loseReason, Map<String, Object> map) {
        super.receiveBidResult(isWin, outBiddingPrice, loseReason, map);
        // Without a stored bid result, only the base class handles the outcome.
        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), outBiddingPrice, loseReason);
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
