/*
 * Bids for and shows an interstitial through a server-to-server auction. preLoadBid builds a
 * BidRequest from the comma-separated adIdVals and the buyer token. onBidResult stores the
 * returned payload and reports the price. startRequestAd then loads the ad from that payload on
 * the UI thread, and startShowAd shows it once the handler is bid-ready. The shared videoListener
 * turns SDK events into the base class's notify calls, and onFinishClearCache drops both the
 * listener and the handler.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralS2SInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_S2S_ID = 789;// 平台id

    private String mAppid;
    private String mUnitid;

    /**
     * Set by onBidResult; until then receiveBidResult forwards no win or loss URLs.
     */
    private BidResult resultBidder;
    /**
     * Bid payload passed to loadFromBid; when it is empty, startRequestAd creates the handler but
     * loads nothing.
     */
    private String mPayload;

    private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;

    public MintegralS2SInterstitialAdapter(Context context, InterstitialConfig adzConfig, AdPlatConfig adPlatConfig, InterstitialCallback c2sAdReport) {
        super(context, adzConfig, adPlatConfig, c2sAdReport);
    }


    @Override
    public boolean isLoaded() {
        // True only after startRequestAd has created the handler and the bid ad has loaded; false
        // again after onFinishClearCache.
        return mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady();
    }

    private void log(String msg) {
        String logLab = adPlatConfig.platId + "------Mintegral S2S Inters ";
        AdsLogger.LogDByDebug(logLab + msg);
    }

    /**
     * Must arrive before startRequestAd, because the load uses the payload stored here.
     */
    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    /**
     * Clears the listener and handler references; isLoaded then returns false.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (videoListener != null) {
            videoListener = null;
        }

        if (mbBidNewInterstitialHandler != null) {
            mbBidNewInterstitialHandler = null;
        }

    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Example: "a,b,c" gives app id "a" and unit id "c". Fewer than three fields, or an empty
        // third field, yields no request.
        String[] dataArr = adPlatConfig.adIdVals.split(",");

        if (dataArr.length < 3) {
            return null;
        }
        mAppid = dataArr[0];
        mUnitid = dataArr[2];

        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not initialized yet, initialization is only started and null is returned,
        // so no bid is made this round.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }


        String token = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + token);
        BidRequest bidRequest = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid)
                .setPlatId(PriceFormatter.asString(15)).setAdzTag(PriceFormatter.asString(adPlatConfig.platId)).setInstl(1)//1插屏
                .setToken(token).setSdkVer("MAL_16.5.91").setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

        // The floor price is added only when the ad zone's custom parameter s2s_return_floor_price
        // equals "1"; the floor is the configured ad price in USD.
        boolean bKey = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        if(bKey){
            bidRequest.setS2s_return_floor_price(bKey);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setBidFloorCur("USD");
        }
        return bidRequest;
    }

    /**
     * The base class handles the result first; the bid's own win and loss URLs are then forwarded
     * with the winning price and URL.
     */
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String winnerNurl,
                                 Map<String, Object> extaDatas) {
        super.receiveBidResult(isWin, winnerPrice, winnerNurl, extaDatas);
        if (resultBidder == null)
            return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, winnerNurl);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Returns true as soon as the load is posted to the UI thread; the outcome arrives later
     * through videoListener.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
                mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);
                if (!TextUtils.isEmpty(mPayload) && mbBidNewInterstitialHandler != null) {
                    mbBidNewInterstitialHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }

    /**
     * Nothing is shown if the handler is missing or not bid-ready when the UI runnable runs.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                    mbBidNewInterstitialHandler.showFromBid();
                }
            }
        });
    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            log(" onVideoComplete" + " 视频播放完成" + ids);
        }

        // Success is reported only if the handler also reports isBidReady; otherwise it is
        // reported as a failure. The handler's request id becomes the creative id.
        @Override
        public void onResourceLoadSuccess(MBridgeIds ids) {
            log("onResourceLoadSuccess" + " 请求成功" + ids);
            if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                String requestId = mbBidNewInterstitialHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
            log("id: " + ids + "onResourceLoadFail" + " 请求失败" + " errorCode :" + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mbridgeIds) {
            log("onLoadCampaignSuccess:" + mbridgeIds);
        }

        // Only this close callback notifies the base class; onAdCloseWithNIReward just logs.
        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {

            log(" onAdClose" + " 广播广告 " + ids);
            notifyCloseAd();
        }

        @Override
        public void onAdShow(MBridgeIds ids) {
            log("id: " + ids + " onAdShow" + " 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward== " + " MBridgeIds :" + ids);
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log(" ==onEndcardShow==" + ids);
        }

        @Override
        public void onAdClicked(MBridgeIds ids) {
            log(" onAdClicked" + " 点击广告" + ids);
            notifyClickAd();
        }

        // A show failure reports the error with code 0 and then a close, so the caller's flow ends
        // the same way as after a normal close.
        @Override
        public void onShowFail(MBridgeIds mbridgeIds, String s) {
            log("id: " + mbridgeIds + " onShowFail" + " 展示失败" + s);
            notifyShowAdError(0, s);
            notifyCloseAd();
        }
    };

}
