/*
 * Connects AppLovin banner ads to the shared banner adapter flow. startRequestAd takes the ad id,
 * checks the activity and the AppLovinManager setup, then loadAd builds an AppLovinAdView on the
 * UI thread and starts its load through AdManager's async task. Load and click callbacks report
 * back through the base notify methods. startShowAd later places the loaded view in rootView, and
 * onFinishClearCache detaches and destroys it.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdManager;
import app.ads.AdsLogger;

public class AppLovinBannerAdapter extends BannerAdapterBase{
	public static final int ADPLAT_ID = 657;
	public static final int ADPLAT_ID2 = 658;
	public static final int ADPLAT_ID3 = 659;
	private AppLovinAdView bannerView;
	private String mPid;

	public AppLovinBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener listener) {
		super(viewGroup, context, adzConfig, adPlatConfig, listener);
	}

	//输出日志
	private void log(String msg){
		// Prefixes every message with the platform id so logs from several platforms can be told
		// apart.
		String name = adPlatConfig.platId + "------Applovin Banner ";
		AdsLogger.LogDByDebug(name + msg);
	}

	@Override
	public void onFinishClearCache() {

		// The view is detached from its container before it is destroyed, and its load listener is
		// cleared so a late result is not reported.
		if (bannerView != null && bannerView.getParent() != null){
			((ViewGroup)bannerView.getParent()).removeView(bannerView);
		}
		if (bannerView != null){
			bannerView.setAdLoadListener(null);
			bannerView.destroy();
		}
	}

	@Override
	public void onPause() {
		if (null != bannerView) {
			bannerView.pause();
		}
	}

	@Override
	public void onResume() {
		if (null != bannerView) {
			bannerView.resume();
		}
	}

	@Override
	public boolean startRequestAd() {
		// Only the first comma-separated value is used, so "abc,def" gives pid "abc". An empty
		// adIdVals splits to one empty string, which the isEmpty check below rejects.
		String[] array = adPlatConfig.adIdVals.split(",");
		if (array.length < 1){ return false;}

		mPid = array[0];
		log("广告开始 pid : " + mPid);
		// The casts here and below require ctx to be an Activity.
		if (TextUtils.isEmpty(mPid)
				|| ctx == null || ((Activity) ctx).isFinishing())
			return false;

		if (!AppLovinManager.getInstance().InitAtRequest()){
			return false;
		}

		// When the SDK is not ready yet, initialisation is started and this request returns false
		// without loading.
		if (!AppLovinManager.getInstance().isInit()){
			AppLovinManager.getInstance().initSDK(this.ctx, "", null);
			return false;
		}

		loadAd();

		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd ");
		if (ctx == null || ((Activity) ctx).isFinishing())
			return;
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The slot is 320 dp wide and as tall as AppLovin's banner size, with both
				// converted to pixels for the current app.
				RelativeLayout.LayoutParams layoutParams
						= new RelativeLayout.LayoutParams(
								CommonUtil.dip2px(UserAppHelper.curApp(), 320)
								, CommonUtil.dip2px(UserAppHelper.curApp(), AppLovinAdSize.BANNER.getHeight()));
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				if (rootView == null)
					return;
				// Earlier content is cleared so only this banner shows, and the show is reported
				// only when a view was actually added.
				rootView.removeAllViews();
				if (bannerView != null){
					rootView.addView(bannerView, layoutParams);
					notifyShowAd();
				}
			}
		});
	}

	private void loadAd(){
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, mPid, ctx);
				bannerView.setAdClickListener(new AppLovinAdClickListener() {
					@Override
					public void adClicked(final AppLovinAd appLovinAd) {
						log("adClicked");
						notifyClickAd();
					}
				});

				bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
					@Override
					public void adDisplayed(final AppLovinAd appLovinAd) {
						log("adDisplayed");
					}

					@Override
					public void adHidden(final AppLovinAd appLovinAd) {
						log("adHidden");
					}
				});

				bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
					@Override
					public void adReceived(final AppLovinAd ad) {
						log("adReceived");
						notifyRequestAdSuccess();
					}

					@Override
					public void failedToReceiveAd(final int errorCode) {
						log("failedToReceiveAd:" + errorCode);
						// After the failure is reported, the view is detached on the UI thread so
						// an empty banner does not stay in the layout.
						notifyRequestAdFail(String.valueOf(errorCode));
						if (ctx != null && !((Activity) ctx).isFinishing()){
							((Activity) ctx).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (bannerView != null &&  bannerView.getParent() != null){
										((ViewGroup)bannerView.getParent()).removeView(bannerView);
									}
								}
							});
						}

					}

				});

				// All listeners are attached before loadNextAd runs, so the load result reaches
				// them.
				AdManager.getInstance().startAsyncTask(new Runnable() {
					@Override
					public void run() {
						if (bannerView != null){
							bannerView.loadNextAd();
						}
					}
				});
			}
		});
	}

}
