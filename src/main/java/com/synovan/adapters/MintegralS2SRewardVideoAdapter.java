/*
 * Runs server-to-server bidding for Mintegral rewarded video. preLoadBid reads the ids, makes sure
 * the SDK is initialized and builds a BidRequest whose token is the buyer uid. onBidResult stores
 * the result and its payload and reports the bid price. startRequestAd then creates a bid handler
 * and loads from that payload, so the payload must arrive before the request. mRewardVideoListener
 * turns SDK events into load, show, click, close and reward notices. receiveBidResult passes the
 * win and loss URLs of the stored bid on to notifyDisplayWinner.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.ads.AdsLogger;
import app.device.PriceFormatter;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;
import app.ads.listeners.AdCoreListener2;
import ad.config.VideoConfig;
import ad.config.AdPlatConfig;
import bidding.BidResult;
import bidding.BidRequest;

public class MintegralS2SRewardVideoAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_S2S_ID = 789;
    //广告填充位ID
    private String mUnitid;
    private String mAppid;

    /**
     * Created again by each startRequestAd and released by onFinishClearCache.
     */
    private MBBidRewardVideoHandler mMTGRewardVideoHandler;
    private BidResult resultBidder;
    /**
     * Payload from the last bid result, which loadFromBid needs. Without it a handler is created
     * but nothing is loaded.
     */
    private String mPayload;

    public MintegralS2SRewardVideoAdapter(Context context, VideoConfig cfg, AdPlatConfig platConfig, AdCoreListener2 core) {
        super(context, cfg, platConfig, core);
    }

    private void log(String msg) {
        String logInfo = adPlatConfig.platId + "------Mintegral S2S Video ";
        AdsLogger.LogDByDebug(logInfo + msg);
    }


    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log( " onBidResult");
        this.resultBidder = resultBidder;
        this.mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log( " preLoadBid");
        // Needs at least three values: index 0 is the app id and index 2 the unit id, while index
        // 1 is not read here. For example "a,b,c" gives mAppid "a" and mUnitid "c".
        String[] idValues = adPlatConfig.adIdVals.split(",");
        if (idValues.length < 3) {
            return null;
        }
        mAppid = idValues[0];
        mUnitid = idValues[2];

        if (TextUtils.isEmpty(mUnitid) ||
                (ctx == null || ((Activity) ctx).isFinishing())) {
            return null;
        }

        boolean init = MintegralInitManager.getInstance().isInit();
        // If the SDK is not initialized yet, init is started with no listener and null is
        // returned, so this round sends no bid. A later call can bid once init has finished.
        if (!init) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        String buyid = BidManager.getBuyerUid(ctx);

        log(" preLoadBid buyerid "+buyid);

        BidRequest request = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatter.formatValue(15))
                .setAdzTag(PriceFormatter.formatValue(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor price is added only when the custom param is exactly "1", and then in USD from
        // getConfigAdPrice. A missing key gives null, which does not equal "1".
        boolean bidder = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        if (bidder) {
            request.setS2s_return_floor_price(bidder);
            request.setBidFloor(getConfigAdPrice());
            request.setBidFloorCur("USD");
        }
        return request;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String winnerAdzCode, Map<String, Object> extMaps) {
        super.receiveBidResult(isWin, winnerPrice, winnerAdzCode, extMaps);

        // Without a stored bid result there are no win or loss URLs, so only the super call runs.
        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice, winnerAdzCode);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log( "广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", mUnitid);
                mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                // With no payload the handler waits idle, and this method reports neither success
                // nor failure.
                if (!TextUtils.isEmpty(mPayload) && (mMTGRewardVideoHandler != null)) {
                    mMTGRewardVideoHandler.loadFromBid(mPayload);
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the posted task, because state can change
                // before it runs.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                    mMTGRewardVideoHandler.showFromBid();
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

    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log( "onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log( "onVideoLoadSuccess:"+mBridgeIds.getUnitId());
            // A load callback counts as success only if the handler also reports a ready bid.
            // Otherwise it is reported as a failure.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()) {
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                String creativeIdWithUnitId = mMTGRewardVideoHandler.getCreativeIdWithUnitId();
                log( "creativeId:" + creativeId);
                log( " creativeIdWithUnitId:" + creativeIdWithUnitId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log( "onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log( "onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log( "onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log( "onShowFail");
            // A show failure sends an error notice followed by the same close notice as a normal
            // close.
            notifyShowAdError(0, s);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log( "onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log( "onVideoComplete");
            // The reward is granted when the video completes, with an empty string. onAdClose does
            // not read RewardInfo.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log( "onEndcardShow");
        }
    };
}
