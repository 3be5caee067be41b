/*
 * The platform SDK must be initialized before a load. startRequestAd parses the config, starts
 * init on the first pass and fails that attempt, and loads on a later pass. Load, render and
 * display callbacks arrive through mNativeAdListener and the render callback, and each one maps to
 * a notify call on the base adapter. onFinishClearCache destroys the ad and drops the cached view.
 */
package com.synovan.adapters;

import com.jh.adapters.DravivanSdkManager;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.utils.CommonUtil;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.VideoOptions;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

/**
 * Banner adapter for platform 259. It loads one native ad, renders it into a
 * NativeBannerView and keeps the rendered view in cacheBannerView until startShowAd
 * attaches it.
 */
public class DravivanNativeBannerAdapter2 extends BannerAdapterBase {
	private final static String TAG = "------ZDravivan NativeBanner ";
	private NativeBannerView cacheBannerView;
	private NativeBannerView mNativeBannerView;
	private NativeAd mNativeAd;
	public final static int ADPLAT_ID = 259;
	public DravivanNativeBannerAdapter2(ViewGroup rootViewGroup, Context ctx, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adalListener) {
		super(rootViewGroup, ctx, adzConfig, adPlatConfig, adalListener);
		
	}

	@Override
	public boolean startRequestAd() {
		// ctx is cast to Activity, so the adapter needs an Activity context; a finishing activity
		// fails the request at once.
		if(ctx == null ||((Activity)ctx).isFinishing()) {
			return false;
		}
		log("startRequestAd ");
		// adIdVals is read as "appKey,unitId". For example, "k1,u9" gives appKey "k1" and unitId
		// "u9". Fields after the second are ignored, and fewer than two fails the request.
		String[] pidStrs	= adPlatConfig.adIdVals.split(",");

		CharSequence appKey = "", unitId = "";
		if(pidStrs.length >= 2) {
			appKey = pidStrs[0];
			unitId = pidStrs[1];
		}
		else {
			log("参数配置错误 ");
			return false;
		}


		// If the SDK is not ready, this call only starts init and reports false. Loading happens
		// on a later call, once isInit returns true.
		if(!DravivanSdkManager.getInstance().isInit()) {
			DravivanSdkManager.getInstance().initSDK(ctx, appKey + "", null);
			return false;
		}

		lodeBanner(unitId+"");

		return true;
	}

	private void lodeBanner(String unitId) {
		// The 100 by 56 request size matches the dip sizes given to setMediaW and setMediaH in
		// renderBannerView.
		int width = 100;
		int height = 56;
		NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
				.setAdSize(new AdSize(width, height))
				.setRequiredElements(DravivanSdkManager.getInstance().getElementList())
				.setLoadListener(mNativeAdListener)
				.build();
		VideoOptions videoOption = new VideoOptions.Builder()
				.setStartMuted(true)//视频默认静音
				.build();
		AdLoader adLoader = new AdLoader.Builder(ctx, unitId)
				.setNativeAdOptions(nativeAdOptions)
				.setVideoOptions(videoOption)
				.build();

		adLoader.loadAd();
	}

	private NativeAdListener mNativeAdListener = new NativeAdListener() {
		@Override
		public void onAdLoadSuccess(String placementId, NativeAd ad) {
			// A success callback with a null ad is reported as a load failure with an empty
			// message.
			if (ad != null) {
				mNativeAd = ad;
				log("onAdLoadSuccess ");
				//调用render进行渲染
				renderBannerView(ad);

			} else {
				log("onAdLoadFailed ");
				notifyRequestAdFail("");
			}
		}

		@Override
		public void onAdLoadFailed(String placementId, Error error) {
			String errorMess = "";
			if (null != error) {
				// For example, code 3 with message "x" gives "errcode: 3 errMsg: x"; a null error
				// leaves the message empty.
				errorMess = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
			}
			log("onAdLoadFailed " + errorMess);
			notifyRequestAdFail(errorMess);

		}

		@Override
		public void onAdClicked(String placementId) {
			log("onAdClicked ");
			notifyClickAd();
		}

		@Override
		public void onAdDisplayed(String placementId) {
			log("onAdDisplayed ");
			notifyShowAd();
		}

		@Override
		public void onAdDisplayFailed(String placementId, Error error) {
			log("onAdDisplayFailed ");
			notifyShowAdError(error.getCode(), error.getMessage());
		}

		@Override
		public void onAdClosed(String placementId) {

		}
	};

	private void renderBannerView(NativeAd ad) {
		// The activity may have finished while the ad was loading. In that case the ad is dropped
		// without any success or failure report.
		if(ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}

		NativeAdView nativeAdView = new NativeAdView(ctx);
		nativeAdView.setNativeAd(ad);

		MediaView cBanner_mediaView = new MediaView(ctx);
		cBanner_mediaView.setMediaContent(ad.getMediaContent());


		// These views are created empty. The builder receives the headline, body and
		// call-to-action text separately, alongside these views.
		TextView tv_title = new TextView(ctx);
		TextView tv_desc = new TextView(ctx);
		TextView tv_cta = new TextView(ctx);


		NativeBannerView.Builder builder = new NativeBannerView.Builder()
				.setRenderType(1)
				.setNativeAdLayout(nativeAdView)
				.setMediaView(cBanner_mediaView)
				.setTitle(ad.getHeadline())
				.setTitleView(tv_title)
				.setDesc(ad.getBody())
				.setDescView(tv_desc)
				.setCtaText(ad.getCallToAction())
				.setActionView(tv_cta)
				.setMediaLayoutType(1)
				.setMediaH(CommonUtil.dip2px(ctx,56))
				.setMediaW(CommonUtil.dip2px(ctx,100));
		NativeBannerView nativeBannerView = builder.build(ctx);

		nativeBannerView.render(new NativeBannerView.RenderCallback() {

			@Override
			public void onRenderFail(String message) {
				notifyRequestAdFail(message);
				log("onRenderFail "+message);
			}

			@Override
			public void onRenderSuccess(NativeBannerView nativeBannerView) {
				// The view is cached before success is reported, so a show that follows the
				// success notification finds it.
				cacheBannerView = nativeBannerView;
				List<View>clickViewList = new ArrayList<>();
				clickViewList.add(tv_title);
				clickViewList.add(tv_desc);
				clickViewList.add(tv_cta);
				// The title, description, call-to-action and media views are registered with the
				// ad, so taps on them are handled by the SDK.
				ad.registerViewForInteraction(cacheBannerView,cBanner_mediaView,clickViewList);
				log("onRenderSuccess ");
				notifyRequestAdSuccess();
			}
		});

	}


	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if(ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}

		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// If nothing has rendered yet, cacheBannerView is null and no view is added.
				if (cacheBannerView != null) {
					addAdView(cacheBannerView);
				}
			}
		});
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		mNativeAdListener = null;

		if(rootView != null) {
			if (mNativeBannerView != null) {
				rootView.removeView(mNativeBannerView);
				mNativeBannerView = null;
			}
		}
		// The native ad is destroyed before its reference is cleared, releasing what the SDK holds
		// for it.
		if (mNativeAd != null) {
			mNativeAd.destroy();
			mNativeAd = null;
		}

		if(cacheBannerView != null){
			cacheBannerView = null;
		}
	}

	/**
	 * Each line is prefixed with the platform id and TAG.
	 */
	private void log(String msg) {
		AdsLogger.LogDByDebug(adPlatConfig.platId+TAG + msg);
	}
}
