/*
 * Bids for and shows a Mintegral rewarded video through client-side bidding. preLoadBid reads the
 * unit id from the third adIdVals entry and makes sure the Mintegral SDK is initialized. It then
 * runs a BidManager whose outcome is reported as a price and whose valid response is kept.
 * receiveBidResult sends a win or loss notice for that kept response. startRequestAd creates the
 * bid video handler once and loads it from the stored bid token. The listener turns load, show,
 * close, completion and click events into base-class notifications, and onFinishClearCache
 * detaches it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

public class MintegralRewardVideoAd extends BaseVideoAdapter {

    public final static int ADPLAT_C2S_ID = 326;
    /**
     * Set by preLoadBid; startRequestAd later uses it to build the handler.
     */
    public String mUnitid;

    /**
     * Created lazily on the UI thread by startRequestAd and reused by later requests. It is set to
     * null by onFinishClearCache.
     */
    private MBBidRewardVideoHandler mMTGRewardVideoHandler = null;
    /**
     * Kept only when a bid returns both a token and a price. It supplies the token for loadFromBid
     * and the target for win and loss notices.
     */
    private BidResponsed responsed;


    public MintegralRewardVideoAd(Context context, VideoConfig adzConfig,
                                  AdPlatConfig adPlatConfig, AdCoreListener2 videoAdapterListener) {
        super(context, adzConfig, adPlatConfig, videoAdapterListener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral C2S Video ";
        AdsLogger.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means the handler exists and reports its bid ad ready to show.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }

    @Override
    public boolean isPreLoadBid() {
        // Returning true marks this adapter as one that bids through preLoadBid before requesting.
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMTGRewardVideoHandler != null) {
            // The listener is detached before the handler reference is dropped.
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Needs at least three comma-separated entries. For example, "x,y,unit9" gives mUnitid
        // "unit9".
        if (ids.length < 3) {
            return null;
        }
        mUnitid = (ids[2]);
        //判空
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        if(!MintegralInitManager.getInstance().isInit()){
            // The whole adIdVals string is handed to the init manager. No bid is made this round;
            // null is returned while initialization proceeds.
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The bid is placed for the unit id only, with an empty first argument.
        BidManager  manager = new BidManager("",mUnitid);
        manager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String s) {
                log("onFailed msg " + s);
                // A failed bid is reported as a price of 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                if(bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken())
                        && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                    // The returned price is divided by 1000. For example, "2500" becomes 2.5
                    // before it is reported and the response is stored.
                    double bidprice = Double.parseDouble(bidResponsed.getPrice()) /1000L;
                    responsed = bidResponsed;
                    notifyBidPrice(bidprice);
                }else{
                    // A null response or a missing token or price is treated like a failed bid.
                    notifyBidPrice(0);
                }
            }
        });
        manager.bid();
        // A non-null BidRequest signals the bid has started; the price itself arrives later
        // through notifyBidPrice.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double winPrice, String bidInfo, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWinBid, winPrice, bidInfo, extraInfo);
        // With no valid bid response there is nothing to notify Mintegral about.
        if (responsed == null) {
            return;
        }
        if (isWinBid) {
            responsed.sendWinNotice(ctx);
        } else {
            // Every loss is reported with the "price not highest" code, whatever the actual
            // reason.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends this adapter through finish.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is built only once, with an empty first argument, and reused by
                // later requests.
                if(mMTGRewardVideoHandler == null) {
                    mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx,"",mUnitid);
                    mMTGRewardVideoHandler.setRewardVideoListener(mRewardVideoListener);
                }

                // Loading needs a stored bid response; without one, nothing is loaded and no load
                // callback follows.
                if(responsed != null && mMTGRewardVideoHandler != null){
                    mMTGRewardVideoHandler.loadFromBid(responsed.getBidToken());
                }
        }
        });
        // true is returned whether or not a load was actually issued.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if(ctx == null || ((Activity) ctx).isFinishing()) return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Plays only when the bid ad is ready; otherwise the show call does nothing.
               if (mMTGRewardVideoHandler!=null && mMTGRewardVideoHandler.isBidReady()) {
                   mMTGRewardVideoHandler.showFromBid();
               }
            }
        });

    }
    /**
     * One listener shared by the handler; its callbacks drive all load, show and reward
     * notifications.
     */
    public RewardVideoListener mRewardVideoListener = new RewardVideoListener() {

        /****** * Reward Video Ad Callbacks */
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // A load-success callback counts only if the handler also reports the bid ready. The
            // request id is then used as the creative id.
            if(mMTGRewardVideoHandler!=null && mMTGRewardVideoHandler.isBidReady()){
                String requestId = mMTGRewardVideoHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }


        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("onShowFail");
            // A show failure is reported with code 0 and also closes the video, so the show flow
            // ends.
            notifyShowAdError(0,s);
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }


        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // Finishing the video both completes it and grants the reward, with an empty reward
            // string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }




        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

    };

}
