/*
 * Serves a Mintegral interstitial video through server-to-server bidding. The calls must come in
 * order. preLoadBid parses the app and unit ids and builds the bid request, and onBidResult stores
 * the winning payload and reports the price. startRequestAd then loads from that payload on the UI
 * thread, and startShowAd shows the ad once the handler reports a ready bid. interstitialListener
 * turns SDK callbacks into base-class notifications. canReportVideoComplete, set to true only when
 * the ad is shown, decides whether closing counts as a completed, rewarded view. receiveBidResult
 * forwards the win or loss together with the stored bid's nurl and lurl.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralS2SInterVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_S2S_ID = 240;//平台id
    private String mUnitid;
    private String mAppid;
    private String mPayload;
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;

    /**
     * Last result from onBidResult; its payload, price and notice urls drive loading and win or
     * loss reporting.
     */
    private BidResult resultBidder;

    public MintegralS2SInterVideoAdapter(Context context, VideoConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener2 adapterListener) {
        super(context, adzConfig, adPlatConfig, adapterListener);
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if( ctx == null || ((Activity)ctx).isFinishing() ){
            return false;
        }
         ((Activity)ctx).runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 // mUnitid comes from preLoadBid, so this must run after it.
                 mbBidInterstitialVideoHandler =  new MBBidInterstitialVideoHandler(ctx, "", mUnitid);

                 mbBidInterstitialVideoHandler
                         .setInterstitialVideoListener(interstitialListener);
                 // Without a payload from onBidResult nothing is loaded and no load callback
                 // follows, although the method has already returned true.
                 if (! TextUtils.isEmpty(mPayload) && mbBidInterstitialVideoHandler != null) {
                     mbBidInterstitialVideoHandler.loadFromBid(mPayload);
                 }

             }
         });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if( ctx == null || ((Activity)ctx).isFinishing() ){
                return ;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before each show so that a close without a fresh onAdShow grants no
                // reward.
                canReportVideoComplete = false;
                // If the bid is not ready, the show call is skipped without any notification.
                if(mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                    mbBidInterstitialVideoHandler.showFromBid();
                }
            }
        });
    }


    @Override
    public void onBidResult(BidResult bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        // The payload must arrive before startRequestAd, which loads from it.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After this, isLoaded returns false and startShowAd does nothing until a new request
        // creates a handler.
        if(interstitialListener != null) {
            interstitialListener = null;
        }
        if(mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        final String[] ss = adPlatConfig.adIdVals.split(",");
        // The config needs at least three comma-separated parts: the first is the app id and the
        // third the unit id, and the second is not read here.
        if (ss.length < 3) {
            return null;
        }

        mAppid = ss[0];//AppId
        mUnitid = ss[2];//广告位ID
        if (TextUtils.isEmpty(mUnitid) ) {
            return null;
        }
        if (ctx == null || ( (Activity) ctx).isFinishing()) {
            return null;
        }

        // If the SDK is not initialised yet, initialisation starts with the full config string and
        // no bid is made this time.
        if( ! MintegralInitManager.getInstance().isInit() ){
            MintegralInitManager.getInstance().initSDK( ctx, adPlatConfig.adIdVals,null);
            return null;
        }
        // The buyer uid from BidManager is sent as the bid token.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        BidRequest bid = new BidRequest()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(PriceFormatter.asString(15))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerid)
                .setSdkVer("MAL_16.5.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        // A floor price is sent only when the zone's custom param s2s_return_floor_price equals
        // "1"; the configured ad price then becomes the floor, in USD.
        boolean bS2S = TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "1");
        if(bS2S) {
            bid.setS2s_return_floor_price(bS2S);
            bid.setBidFloor(getConfigAdPrice());
            bid.setBidFloorCur("USD");
        }
        return bid;
    }

    @Override
    public void receiveBidResult(boolean isWinBidder, double winnerPrice, String tag, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWinBidder, winnerPrice, tag, extraInfo);

        // Without a stored bid result there are no notice urls to report.
        if( resultBidder == null ){
            return ;
        }
        notifyDisplayWinner(isWinBidder,resultBidder.getNurl(),resultBidder.getLurl(),winnerPrice,tag);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        String logString = adPlatConfig.platId + "------Mintegral S2S Inters To Video " + msg;
        AdsLogger.LogDByDebug(logString);
    }

    /**
     * volatile because startShowAd writes it on the UI thread and the SDK callbacks read and write
     * it.
     */
    private volatile boolean canReportVideoComplete = false;


    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {

        @Override
        public void onResourceLoadSuccess(MBridgeIds ids) {
            log("onResourceLoadSuccess 请求成功" + ids);

            // The success callback is checked again against isBidReady; if the bid is not ready, a
            // failure is reported instead.
            if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds ids, String errorCode) {
            log("id: "+ids + "onResourceLoadFail 请求失败 errorCode :" + errorCode);

            notifyRequestAdFail(errorCode);
        }

        @Override
        public void onShowFail(MBridgeIds ids, String errorCode) {
            log("id: "+ids + " onShowFail 展示失败" + errorCode);
            canReportVideoComplete = false;
            notifyShowAdError(0, errorCode);
        }

        @Override
        public void onAdShow(MBridgeIds ids) {

            log("id: "+ids + " onAdShow 展示广告");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo achainRewardInfo) {
            log(" onAdClose 广播广告 " + ids);
            // The reward is granted on close only if onAdShow fired and no show failure came after
            // it.
            if( canReportVideoComplete ){
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo achainRewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + ids);
        }

        @Override
        public void onVideoComplete(MBridgeIds ids) {
            // Completion is not reported here; onAdClose reports it.
            log(" onVideoComplete" +  ids);

        }

        @Override
        public void onAdClicked(MBridgeIds ids) {
            log(" onAdClicked 点击广告"  + ids);
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds ids) {
            log(" ==onEndcardShow==" + ids);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds ids) {
            log("onLoadCampaignSuccess" + ":" +  ids);

        }

    };
}
