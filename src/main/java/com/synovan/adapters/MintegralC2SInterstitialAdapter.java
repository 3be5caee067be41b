/*
 * Runs an interstitial ad through the Mintegral SDK with a client-side bid before the load.
 * preLoadBid takes the unit id from the config and starts an asynchronous BidManager bid. Its
 * listener converts the returned price, reports it with notifyBidPrice, and keeps the response in
 * responsed. receiveBidResult uses that stored response to send a win or loss notice.
 * startRequestAd creates the handler on the UI thread and loads from the stored bid token, and
 * videoListener forwards load, show, click and close events. Both mUnitid and responsed are filled
 * by preLoadBid, so it must run before startRequestAd can load anything.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

public class MintegralC2SInterstitialAdapter extends BaseInterstitialAdapter {

	public static final int ADPLAT_C2S_ID=326;
	/**
	 * Unit id, set in preLoadBid from the third entry of adIdVals.
	 */
	public String mUnitid;
	private MBBidNewInterstitialHandler mbBidInterstitialVideoHandler;
	/**
	 * The last successful bid response, set only in onSuccessed. It supplies the load token and
	 * the target for win and loss notices, and onFinishClearCache does not reset it.
	 */
	private BidResponsed responsed;

	public MintegralC2SInterstitialAdapter(Context context,
			InterstitialConfig acbConfig, AdPlatConfig appConfig,
			InterstitialCallback listener) {
		super(context, acbConfig, appConfig, listener);
	}

	@Override
	public boolean isLoaded() {
		return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
	}

	@Override
	public boolean isPreLoadBid() {
		// This adapter always reports that it bids before loading.
		return true;
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		if (videoListener != null) {
			// Dropping the handler makes isLoaded return false until the next load.
			videoListener = null;
		}
		
		if (mbBidInterstitialVideoHandler != null) {
			mbBidInterstitialVideoHandler = null;
		}
	}

	@Override
	public BidRequest preLoadBid() {
		log(" preLoadBid");
		
		String[] adIds = adPlatConfig.adIdVals.split(",");
		// At least three comma-separated entries are required. For example "a,b,c" gives the unit
		// id "c".
		if (adIds.length < 3) {
			return null;
		}
		
		mUnitid = adIds[2];
		if (TextUtils.isEmpty(mUnitid)) {
			return null;
		}
		
		if(ctx == null  ||  ((Activity) ctx).isFinishing()) {
			return null;
		}
		
		if (!MintegralInitManager.getInstance().isInit()) {
			// The full adIdVals string is passed to init and null is returned, so no bid is made
			// in this round.
			MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
			return null;
		}
		
		BidManager bidManager = new BidManager("", mUnitid);
		bidManager.setBidListener(new BidListennning() {			
			@Override
			public void onFailed(String msg) {
				log("onFailed msg " + msg);
				// A failed bid is reported as a price of 0.0 instead of being left unanswered.
				notifyBidPrice(0.0);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccessed(BidResponsed bidResponsed) {
				log("onSuccessed bidResponsed " + bidResponsed);

				// The response, its token and its price must all be present, otherwise the result
				// counts as a 0.0 bid.
				if (bidResponsed != null && !TextUtils.isEmpty(bidResponsed.getBidToken()) && !TextUtils.isEmpty(bidResponsed.getPrice())) {
					// The parsed price is divided by 1000, so "2500" becomes 2.5. A non-numeric
					// string makes parseDouble throw NumberFormatException.
					double price = Double.parseDouble(bidResponsed.getPrice())/1000;
					responsed = bidResponsed;
					notifyBidPrice(price);
				} else {
					notifyBidPrice(0.0);
				}
			}
		});

		bidManager.bid();
		
		// An empty BidRequest is returned at once; the price reaches the caller later through
		// notifyBidPrice.
		return new BidRequest();
	}
	
	@Override
	public void receiveBidResult(boolean isWin, double price, String lossWinUrl, Map<String, Object> extra) {
		// The base handling runs first. Notices are sent only when a successful bid response was
		// stored.
		super.receiveBidResult(isWin, price, lossWinUrl, extra);
		if (responsed == null) {
			return;
		}
		
		if (isWin) {
			responsed.sendWinNotice(ctx);
		} else {
			// Every loss is reported with the same reason, bidPriceNotHighest, whatever the actual
			// outcome.
			responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If no bid response is stored, the handler is created but no load starts, so this
				// path produces no success or failure callback.
				mbBidInterstitialVideoHandler = new MBBidNewInterstitialHandler(ctx, "", mUnitid);
				mbBidInterstitialVideoHandler.setInterstitialVideoListener(videoListener);
				if (responsed != null) {
					mbBidInterstitialVideoHandler.loadFromBid(responsed.getBidToken());
				}
			}
		});

		// Returns true before the load finishes; the outcome comes through videoListener.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing() ) {
			return;
		}
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
					mbBidInterstitialVideoHandler.showFromBid();
				}
			}
		});
	}

	private NewInterstitialListener videoListener = new NewInterstitialListener() {

		@Override
		public void onLoadCampaignSuccess(MBridgeIds id) {
			// Campaign success is only logged; the request counts as successful only once the
			// resources load.
			log("onLoadCampaignSuccess:"+id);
		}

		@Override
		public void onResourceLoadFail(MBridgeIds id, String errorMsg) {
			log("id: "+id+"onResourceLoadFail 请求失败 errorCode :" + errorMsg);
			notifyRequestAdFail(errorMsg);
		}

		@Override
		public void onResourceLoadSuccess(MBridgeIds id) {
			log("onResourceLoadSuccess 请求成功" + id);

			// A resource success is trusted only if the handler also reports the bid ready;
			// otherwise it is reported as a failure.
			if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
				String creativeId = mbBidInterstitialVideoHandler.getRequestId();
				log("creativeId:" + creativeId);

				// The handler's request id is recorded as the creative id before success is
				// announced.
				setCreativeId(creativeId);
				notifyRequestAdSuccess();
			} else {
				notifyRequestAdFail("虽然返回成功，实际失败");
			}
		}

		@Override
		public void onShowFail(MBridgeIds id, String errorMsg) {
			log("id: "+id+" onShowFail 展示失败"+errorMsg);
			notifyShowAdError(0, errorMsg);
			// A show failure also reports a close, so the caller sees the ad end.
			notifyCloseAd();
		}

		@Override
		public void onAdShow(MBridgeIds id) {
			log("id: "+id+" onAdShow 展示广告");
			notifyShowAd();
		}

		@Override
		public void onAdClose(MBridgeIds id, RewardInfo rewardInfo) {
			log(" onAdClose 广播广告 "+id);
			notifyCloseAd();
		}

		@Override
		public void onAdClicked(MBridgeIds id) {
			log(" onAdClicked 点击广告"+id);
			notifyClickAd();
		}

		@Override
		public void onVideoComplete(MBridgeIds id) {
			log(" onVideoComplete 视频播放完成"+id);
		}

		@Override
		public void onEndcardShow(MBridgeIds id) {
			log(" ==onEndcardShow=="+id);
		}

		@Override
		public void onAdCloseWithNIReward(MBridgeIds MBridgeIds,
				RewardInfo rewardInfo) {
			// This reward-close event is only logged; onAdClose sends the close notification.
			log(" ==onAdCloseWithNIReward==  MBridgeIds :"+MBridgeIds);
		}
	};

	private void log(String message) {
		String tag = adPlatConfig.platId+"------Mintegral C2S Inters ";
		AdsLogger.LogDByDebug(tag + message);
	}
}
