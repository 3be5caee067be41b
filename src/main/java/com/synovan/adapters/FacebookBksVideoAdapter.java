/*
 * Runs a bid-driven rewarded video ad through the Facebook Audience Network SDK. preLoadBid builds
 * a BidRequest from the configured ids and the SDK token, and onBidResult stores the returned
 * payload and reports the price upward. startRequestAd then loads an ad from the stored placement
 * id and payload, and the shared listener turns SDK callbacks into load, click, reward and close
 * notifications. startShowAd shows the ad on the UI thread. The calls depend on each other in
 * order: mPid is set only by a successful preLoadBid, and bidPayLoad only by onBidResult.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import app.ads.AdsLogger;

public class FacebookBksVideoAdapter extends BaseVideoAdapter {

	public static final int ADPLAT_BKS_ID=737;
	
	private BidResult resultBidder;
	private RewardedVideoAd mFacebookRewardedVideoAd;
	/**
	 * Placement id, set in preLoadBid from the first entry of adIdVals and read by startRequestAd.
	 */
	private String mPid;
	/**
	 * Starts empty, so a load made before any bid result passes an empty string to withBid.
	 */
	private String bidPayLoad= "";
	
	public FacebookBksVideoAdapter(Context context, VideoConfig acbConfig, AdPlatConfig appConfig, AdCoreListener2 listener) {
		super(context, acbConfig, appConfig, listener);
	}

	@Override
	public boolean isLoaded() {		
		// All three checks must pass: the ad exists, the SDK reports it loaded, and it has not
		// been invalidated.
		return mFacebookRewardedVideoAd != null 
				&& mFacebookRewardedVideoAd.isAdLoaded() 
				&& !mFacebookRewardedVideoAd.isAdInvalidated();
	}

	@Override
	public void onBidResult(BidResult res) {
		log(" onBidResult");
		resultBidder = res;
		// The payload is kept for startRequestAd, which hands it to the SDK as the bid to load.
		bidPayLoad  = resultBidder.getPayLoad();
		notifyBidPrice(resultBidder.getPrice());
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(mFacebookRewardedVideoAd != null){
			// The reference stays in place after destroy; the next startRequestAd replaces it.
			mFacebookRewardedVideoAd.destroy();
		}
	}

	@Override
	public BidRequest preLoadBid() {
		log(" preLoadBid");
		if (ctx == null) {
			return null;
		}
		
		// adIdVals is comma-separated and needs at least two entries, although only the first is
		// read. For example "123_456,789" gives mPid "123_456" and appId "123".
		String[] adIds = adPlatConfig.adIdVals.split(",");
		if (adIds.length < 2) {
			return null;
		}
		
		if (!FacebookSdkManager.getInstance().isInit()) {
			log(" sdk no Init");
			// Initialization is only started here and null is returned, so this round yields no
			// bid; a later call can proceed once the SDK reports init.
			FacebookSdkManager.getInstance().initSDK(ctx, "", null);
			return null;
		}		
		
		mPid = adIds[0];	
		String appId = adIds[0].split("_")[0];
		String token = FacebookSdkManager.getInstance().getFaceBookToken(ctx);
		// Without a bidder token the request cannot be built, so there is no bid.
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		
		String name = "facebook_"+adPlatConfig.platId;
		BidRequest request = new BidRequest().setBidName(name)
				.setPlatId(PriceFormatter.asString(adPlatConfig.platId))
				.setAppId(appId)
				.setPlacementId(mPid)
				.setToken(token)
				.setInstl(0)
				.setAdzType(adzConfig.adzType)
				.setImpressionId("FB Ad Impression");
		
		// The floor price and waterfall name are added only when the custom param is exactly "1".
		// A missing key or any other value leaves them unset.
		boolean  isReturnFloorPrice = TextUtils.equals(adzConfig.customParams.get("bks_return_floor_price"), "1");
		if (isReturnFloorPrice) {
			request.setBks_return_floor_price(isReturnFloorPrice);
			request.setBidFloor(getConfigAdPrice());
			request.setWfName("Facebook_"+adPlatConfig.platId);
		}
		
		return request;
	}
	
	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}
	
	@Override
	public boolean startRequestAd() {
		log("startRequestAd");
		// Each call builds a fresh ad from mPid, replacing any earlier one. The load result
		// arrives through listener.
		mFacebookRewardedVideoAd = new RewardedVideoAd(ctx, mPid);	
		log(" bidPayLoad:"+bidPayLoad);
		RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = mFacebookRewardedVideoAd
				.buildLoadAdConfig()
				.withAdListener(listener)
				.withBid(bidPayLoad)
				.build();
		
		if (mFacebookRewardedVideoAd != null) {
			mFacebookRewardedVideoAd.loadAd(loadAdConfig);
		}
		
		// Returns true at once; success or failure is reported later by the listener callbacks.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		// ctx is cast to Activity, so the adapter must be created with an Activity context.
		if (ctx == null  ||  ((Activity) ctx).isFinishing()) {
			return;
		}
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The state is checked again inside the posted runnable, because it can change
				// between posting and running.
				if (mFacebookRewardedVideoAd != null && mFacebookRewardedVideoAd.isAdLoaded()) {
					mFacebookRewardedVideoAd.show();	
					notifyVideoStarted();
				}
			}
		});
	}

	private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				log("onError:"+error.getErrorMessage());
				notifyRequestAdFail(error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				log("onAdLoaded");
				notifyRequestAdSuccess();
			}

			@Override
			public void onAdClicked(Ad ad) {
				log("onAdClicked");
				notifyClickAd();
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
				// Impressions are only logged and not forwarded.
				log("onLoggingImpression");
			}

			@Override
			public void onRewardedVideoCompleted() {
				log("onRewardedVideoCompleted");
				notifyVideoCompleted();
				// One completion event reports both completion and the reward, with an empty
				// reward string.
				notifyVideoRewarded("");	
			};
			
			@Override
			public void onRewardedVideoClosed() {	
				log("onRewardedVideoClosed");
				// The close notification is posted to the main looper and delivered 1000 ms after
				// the SDK reports the close.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						notifyCloseVideoAd();
					}
				}, 1000);
			}
	};
	
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}
	
	private void log(String message) {
		String tag = adPlatConfig.platId+"------Facebook BKS Video ";
		AdsLogger.LogDByDebug(tag + message);
	}

}
