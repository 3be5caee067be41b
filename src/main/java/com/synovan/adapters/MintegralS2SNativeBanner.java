/*
 * Serves a server-bid Mintegral native ad drawn as a banner. preLoadBid builds a bid request from
 * the comma-separated IDs in adPlatConfig.adIdVals, onBidResult keeps the returned payload and
 * price, and receiveBidResult reports the auction outcome with the bid's win and loss URLs.
 * startRequestAd then loads that payload through an MBBidNativeHandler on the UI thread. The
 * shared listener turns the first campaign into a NativeBannerView and marks the ad loaded once
 * the view renders. startShowAd attaches that view, and the impression callback sets isShowed,
 * which onFinishClearCache needs before it releases the handler.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.nativebanner.NativeBannerView;
import app.ads.AdsLogger;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdEventListener;
import bidding.BidRequest;
import bidding.BidResult;

import java.util.List;
import java.util.Map;

public class MintegralS2SNativeBanner extends AbstractInterstitialAd{
	/**
	 * 平台ID
	 */
	public static final int ADPLAT_S2S_ID = 136;// 平台ID
	/**
	 * Built in onAdLoaded from the winning campaign and null until then, so startShowAd and
	 * requestTimeOut do nothing before a load succeeds.
	 */
	private NativeBannerView mNativeBannerView;
	/**
	 * Becomes true only after the banner view renders, and preLoadBid resets it at the start of
	 * each bid round.
	 */
	private boolean isloaded = false;
	/**
	 * Set by the impression callback; onFinishClearCache releases the handler only when this is
	 * true.
	 */
	private boolean isShowed = false;
	private MBBidNativeHandler mMBNativeHandler;
	private String mAppid;
	private String mUnitid;
	/**
	 * Bid payload from onBidResult; startRequestAd loads only when it is non-empty.
	 */
	private String mPayload;
	/**
	 * First campaign from the last load, needed by startShowAd to bind the view for click and
	 * impression tracking.
	 */
	private Campaign campaign;
	/**
	 * Kept so receiveBidResult can report the outcome with this bid's notice URLs; null means no
	 * bid result arrived.
	 */
	private BidResult resultBidder;
	
	
	public MintegralS2SNativeBanner(ViewGroup rootView, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdEventListener adReport) {
		super(rootView, context, adzConfig, adPlatConfig, adReport);
	}
	
	private void log(String msg) {
		String logTag = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
		AdsLogger.LogDByDebug(logTag + msg);
	}
	
	@Override
	public boolean isLoaded() {
		return isloaded;
	}
	
	@Override
	public void onBidResult(BidResult bidder) {
		this.log(" onBidResult");
		this.resultBidder = bidder;
		mPayload = bidder.getPayLoad();
		double price = resultBidder.getPrice();
        notifyBidPrice(price);
        this.log(" onBidResult mPayload "+ mPayload);
	}
	
	@Override
	public void onFinishClearCache() {
		if (mNativeAdListener != null){
			mNativeAdListener = null;
		}
		// Only an ad that logged an impression is released and reported closed; a loaded but
		// unshown ad keeps its handler.
		if (mMBNativeHandler != null && isShowed) {
			mMBNativeHandler.bidRelease();
			mMBNativeHandler.setAdListener(null);
			mMBNativeHandler = null;
			isShowed = false;
			notifyCloseAd();
		}
	}
	
	@Override
	public BidRequest preLoadBid() {
		this.log(" preLoadBid");
		isloaded = false;
		isShowed = false;
		// adIdVals is read as appId, an unused middle value, then unitId, so "a,b,c" gives app "a"
		// and unit "c"; fewer than three parts yields no bid request.
		String ids[] = adPlatConfig.adIdVals.split(",");
		if(ids.length >= 3) {
			mAppid = ids[0];
			mUnitid = ids[2];
			// The cast assumes ctx is an Activity; a finishing activity gets no bid.
			if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
				return null;
			}
			
			boolean isInit = MintegralInitManager.getInstance().isInit();
			// When the SDK is not ready, initialization is started and this round returns null, so
			// a bid can only be built on a later call.
			if (!isInit) {
				MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
				return null;
			}
			
			// The buyer UID from Mintegral's bid manager is sent as the bid token.
			String buyid = BidManager.getBuyerUid(ctx);
			this.log(" preLoadBid buyerid "+ buyid);
			return new BidRequest()
					.setAppId(mAppid)
					.setPlacementId(mUnitid)
					.setPlatId(PriceFormatter.asString(15))
					.setAdzTag(PriceFormatter.asString(adPlatConfig.platId))
					.setInstl(0)
					.setToken(buyid)
					.setSdkVer("MAL_16.5.91")
					.setzKey(adzConfig.adzCode)
					.setAdzType(adzConfig.adzType);
		}
		return null;
	}
	
	@Override
	public void receiveBidResult(boolean isWinner, double secondPrice, String loseReason, Map<String, Object> extras) {
		super.receiveBidResult(isWinner, secondPrice, loseReason, extras);
		// Without a stored bid result there are no win or loss URLs to notify.
		if(resultBidder == null) {
			return;
		}
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, loseReason);
	}
	
	@Override
	public void requestTimeOut() {
		this.log(" requestTimeOut 请求超时");
		// The view exists only after onAdLoaded, so a timeout before that has nothing to flag.
		if(mNativeBannerView != null) {
			mNativeBannerView.setTimeOut();
		}
	}
	
	@Override
	public boolean startRequestAd() {
		this.log(" 广告开始");
		String ids[] = adPlatConfig.adIdVals.split(",");
		 if(ids.length < 3) {
			 return false;
		 }
		 String appId  = ids[0];
	     String appKey = ids[1];
		 String unitid = ids[2];
		 this.log(" unitid: "+unitid);
		 if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid) || ctx == null || ((Activity) ctx).isFinishing()) {
			 return false;
		 }
		 ((Activity) ctx).runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 // Requests a single ad for the unit with video allowed.
				 Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitid);
				 properties.put("ad_num", 1);
				 properties.put("videoSupport", true);
				 mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
				 mMBNativeHandler.setAdListener(mNativeAdListener);
				 // Without a payload from onBidResult, the handler is created but nothing is
				 // loaded.
				 if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
					 mMBNativeHandler.bidLoad(mPayload);
				 }
			 }
		 });
		 return true;
	}
	
	@Override
	public void startShowAd() {
		this.log("startShowAd");
		if(mMBNativeHandler == null || mNativeBannerView == null || campaign == null) {
			return;
		}
		// Registering the campaign on the view lets the SDK report clicks and impressions through
		// the listener below.
		mMBNativeHandler.registerView(mNativeBannerView, campaign);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Full width, wrapped height, centered in the root view.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addAdView(mNativeBannerView, layoutParams);
	}
	
	/**
	 * Shared by every handler created in startRequestAd; maps SDK load, click and impression
	 * events to the adapter's notifications.
	 */
	private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
		@Override
		public void onAdLoaded(List<Campaign> campaigns, int i) {
			MintegralS2SNativeBanner.this.log("onAdLoaded");
			// Results that arrive after a timeout or while the activity is finishing are dropped
			// without any notification.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() ) {
				return;
			}

			if (campaigns == null || campaigns.isEmpty()) {
				MintegralS2SNativeBanner.this.log("素材加载错误");
				notifyRequestAdFail("素材加载错误");
				return;
			}
			// Only the first campaign is used, matching the ad_num of 1.
			campaign = campaigns.get(0);
			if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
				MintegralS2SNativeBanner.this.log("素材加载错误");
				notifyRequestAdFail("素材加载错误");
				return;
			}

			String imageUrl = campaign.getImageUrl();
			if (TextUtils.isEmpty(imageUrl)) {
				notifyRequestAdFail("url is null");
				return;
			}
			final String title = campaign.getAppName();
			final String description = campaign.getAppDesc();
			// A null call-to-action falls back to a fixed text; an empty one is kept as is.
			String callToAction = (campaign.getAdCall() == null) ? "look over now" : campaign.getAdCall();
			
			MBAdChoice mAdChoice = new MBAdChoice(ctx);
			mAdChoice.setCampaign(campaign);
			
			// Checked again before the view is built, so a request that timed out meanwhile
			// produces no banner.
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing() ) {
				return;
			}
			NativeBannerView.Builder builder = new NativeBannerView.Builder();
			// Render type 0 with a new RelativeLayout as container; the banner type comes from the
			// banner config.
			mNativeBannerView = builder.setRenderType(0)
										.setNativeAdLayout(new RelativeLayout(ctx))
										.setTitle(title)
										.setMediaUrl(campaign.getImageUrl())
										.setDesc(description)
										.setCtaText(callToAction)
										.setAdOptionsView(mAdChoice).setBannerType(((BannerConfig) adzConfig).bannerType)
										.build(ctx);
			mNativeBannerView.render(new NativeBannerView.RenderCallback() {
					@Override
					public void onRenderFail(String message) {
						MintegralS2SNativeBanner.this.log("onRenderFail: "+message);
						notifyRequestAdFail("onRenderFail");
					}

					@Override
					public void onRenderSuccess(NativeBannerView mativeBannerView) {
						MintegralS2SNativeBanner.this.log("onRenderSuccess");
						notifyRequestAdSuccess();
						// isLoaded() turns true only here, after rendering, not when the campaign
						// arrives.
						isloaded = true;
					}
				});
			
		}

		@Override
		public void onAdLoadError(String message) {
			MintegralS2SNativeBanner.this.log("onAdLoadError: "+ message);
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
				return;
			}
			notifyRequestAdFail("onAdLoadError");
		}

		@Override
		public void onAdClick(Campaign campaign) {
			MintegralS2SNativeBanner.this.log("onAdClick");
			notifyClickAd();
		}

		@Override
		public void onAdFramesLoaded(final List<Frame> list) {
			MintegralS2SNativeBanner.this.log("onAdFramesLoaded");
		}

		@Override
		public void onLoggingImpression(int adsourceType) {
			MintegralS2SNativeBanner.this.log("onLoggingImpression");
			// This impression, not startShowAd, reports the ad as shown and enables cleanup in
			// onFinishClearCache.
			notifyShowAd();
			isShowed = true;
		}
	};
	
}
