/*
 * Shows a banner ad through the Vungle SDK. startRequestAd reads the app and placement ids from
 * the config, starts SDK init if needed, then creates a banner view and loads it. bannerAdListener
 * reports load, impression, click and failure events upward. startShowAd attaches the loaded view
 * to the root on the UI thread, and onFinishClearCache detaches and finishes it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

public class VungleBannerAdapter extends BannerAdapterBase {

	public static final int ADPLAT_ID = 111;
	/**
	 * The banner view is created in startRequestAd, added in startShowAd, and released in
	 * onFinishClearCache.
	 */
	private VungleBannerView adViewAd;
	private String placementId = null;


	public VungleBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig adapterConfig, 
			AdPlatConfig adPlatConfig, AdAdapterListener listener) {
		super(rootView, ctx, adapterConfig, adPlatConfig, listener);
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		
		log(" rootView:"+rootView);
		if (adViewAd != null) {
			if (rootView != null) {
				// The view is taken out of the layout before finishAd is called and the reference
				// is dropped.
				rootView.removeView(adViewAd);
			}
		
			adViewAd.finishAd();
			adViewAd.setAdListener(null);
			// With the field cleared, a pending startShowAd runnable has nothing to add.
			adViewAd = null;
		}
	}

	@Override
	public boolean startRequestAd() {
		
		// ctx is cast to Activity, so a finishing Activity or a null ctx makes the request return
		// false.
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			String[] ids = adPlatConfig.adIdVals.split(",");
			// Needs at least two comma-separated entries. For example "app1,place1" gives appId
			// "app1" and placementId "place1"; any further entries are ignored.
			if (ids.length < 2) {
				return false;
			}
			
			String appId = ids[0];
			placementId = ids[1];
			
			log("广告开始 appId："+appId+" placementId:" + placementId);
			
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
				if (!VungleInitManager.getInstance().isInit()) {
					// Init is started with the app id and false is returned, so a later request is
					// needed once the SDK reports init.
					VungleInitManager.getInstance().initSDK(ctx, ids[0], null);
					log(" vungle not init");
					return false;
				}
				
				adViewAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);
				adViewAd.setAdListener(bannerAdListener);
				adViewAd.load(null);
				// True means the load started; the listener delivers the result.
				return true;
			} else {
				log("ID 填写异常");
				return false;
			}
		}
		
		return false;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adViewAd != null) {
						// The view may have been cleared by onFinishClearCache before this
						// runnable runs.
						addAdView(adViewAd);
					}
				}
			});
		}
	}

	public BannerAdListener bannerAdListener = new BannerAdListener() {
		@Override
		public void onAdEnd(@NonNull BaseAd baseAd) {
			// Start, end and leave-application events are only logged.
			log("onAdEnd ");
		}

		@Override
		public void onAdStart(@NonNull BaseAd baseAd) {
			log("onAdStart ");
		}

		@Override
		public void onAdClicked(@NonNull BaseAd baseAd) {
			log("onAdClicked ");
			notifyClickAd();
		}

		@Override
		public void onAdLeftApplication(@NonNull BaseAd baseAd) {
			log("onAdLeftApplication ");
		}

		@Override
		public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
			log("onAdFailedToLoad "+ adError.getErrorMessage());
			notifyRequestAdFail(adError.getErrorMessage());
		}

		@Override
		public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
			// Play failures forward the SDK error code and message without logging.
			notifyShowAdError(adError.getCode(), adError.getErrorMessage());
		}

		@Override
		public void onAdImpression(@NonNull BaseAd baseAd) {
			log("onAdImpression ");
			notifyShowAd();
		}

		@Override
		public void onAdLoaded(@NonNull BaseAd baseAd) {
			log("onAdLoaded ");

			// An empty creative id is used if the ad object is null.
			String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
			setCreativeId(creativeId);
			notifyRequestAdSuccess();
		}
	};

	private void log(String message) {
		String tag = adPlatConfig.platId+"------Vungle Banner ";
		AdsLogger.LogDByDebug(tag + message);
	}

}
