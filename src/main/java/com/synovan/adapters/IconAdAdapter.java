/*
 * Loads a batch of icon ads through IconAdView and reports their load, show and click events to
 * the base adapter. startRequestAd checks the network and the platform id. It maps the id to an
 * API id through AdApiIds, and after PlatformSdkManager init it builds the IconAdView on the UI
 * thread with mAdvDelegate as its callback. mAdvDelegate sets isloaded and calls the notify
 * methods. isCreativeIdCanReportClick marks each received creative as reportable, so only its
 * first click can be reported.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ad.config.AdPlatConfig;
import ad.config.IconConfig;
import app.ads.listeners.AdPlatFactory;
import ads.api.AdEventListener;
import app.recommend.IconItem;
import app.ads.AdsLogger;
import ads.interstitial.IconAdView;
import network.NetworkChecker;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class IconAdAdapter
		extends BaseInterAdapter
{
	public static final int ADPLAT_ID = 0;
	private IconAdView iconView;

	/**
	 * Volatile so that a write from a callback is visible to isLoaded on whatever thread calls it.
	 */
	private volatile boolean isloaded = false;

	public IconAdAdapter(Context context, IconConfig
			iconConfig, AdPlatConfig
			AdPlatConfig, AdPlatFactory factory)
	{
		super(context, iconConfig, AdPlatConfig, factory);
	}

	private int mApiId;
	private String mLocaionId;

	private long time;

	@Override
	public boolean isLoaded()
	{
		return this.isloaded && this.iconView != null;
	}

	@Override
	public void onFinishClearCache()
	{
		// Only the flag is cleared. The iconView stays in place until the next request replaces
		// it.
		this.isloaded = false;
	}

	/**
	 * log日志打印
	 **/
	private void log(String msg)
	{
		AdsLogger.LogDByDebug(this.adPlatConfig.platId + "------AdvApi Icon " + msg);
	}

	@Override
	public boolean startRequestAd()
	{
		setCreativeId("");
		log(" 广告开始 " + this.adPlatConfig.adIdVals);
		if (!NetworkChecker.getInstance().isNetworkAvailable(this.ctx))
		{
			log("无网不请求");
			return false;
		}

		this.time = System.currentTimeMillis();
		this.isloaded = false;
		// Click reportability starts fresh for every request.
		this.isCreativeIdCanReportClick.clear();
		int platId = this.adPlatConfig.platId;
		// Ids above 10000 are divided by 100. For example, 52801 becomes 528, while 528 stays 528.
		if (platId > 10000) {platId /= 100;}
		if (528 != platId)
		{
			log("platId 配置错误 非528！！！ platId " + platId);
			return false;
		}

		String adId = this.adPlatConfig.adIdVals;
		String[] strs = adId.split(",");
		if (strs.length < 1)
		{
			log("广告id不正确");
			return false;
		}

		// The app id is fixed at "1" and the pid comes from the first config entry. For example,
		// "xyz,abc" gives appid "1" and pid "xyz".
		strs = new String[]{"1", strs[0]};
		final String appid = strs[0];
		final String pid = strs[1];
		this.mLocaionId = pid;
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))
		{
			return false;
		}

		Activity act = (Activity) this.ctx;
		if ((this.ctx == null) || (act.isFinishing())) {
			return false;
		}

		// At least two ids are needed, because only the second one is used as the API id.
		final int[] apiIds = AdApiIds.getApiIds(platId);
		if ((apiIds == null) || (apiIds.length < 2))
		{
			log("映射id失败");
			return false;
		}

		final int apiId = apiIds[1];
		this.mApiId = apiId;
		log("apiId : " + apiId);
		PlatformSdkManager.getInstance().initSDK(this.ctx, "", new AppBaseInitManager.SdkInitListener()
		{
			public void onInitSucceed(Object result)
			{
				((Activity) IconAdAdapter.this.ctx).runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Checked again because the activity may have finished while SDK init was
						// running.
						if ((IconAdAdapter.this.ctx == null) || (((Activity) IconAdAdapter.this.ctx).isFinishing())) {
							return;
						}

						IconAdAdapter.this.iconView = new IconAdView(IconAdAdapter.this.ctx, apiId, appid, pid, IconAdAdapter.this.mAdvDelegate);
						IconAdAdapter.this.log("开始请求 api icon request");
						IconAdAdapter.this.iconView.load();
					}
				});
			}

			public void onInitFail(Object result) {}
		});
		return true;
	}

	@Override
	public void startShowAd()
	{
		Activity act = (Activity) this.ctx;
		if ((this.ctx == null) || (act.isFinishing())) {
			return;
		}
		act.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (IconAdAdapter.this.iconView != null) {
					IconAdAdapter.this.iconView.showIconAds();
				}
			}
		});
	}

	public AdEventListener mAdvDelegate = new AdEventListener()
	{
		public void onClicked(View view)
		{
			IconAdAdapter.this.log("点击 onClicked ");
		}

		public void onClickIconView(String creativeId)
		{
			if ((IconAdAdapter.this.isTimeOut) || (IconAdAdapter.this.ctx == null) || (((Activity) IconAdAdapter.this.ctx).isFinishing())) {
				return;
			}

			IconAdAdapter.this.log("onClickIconView CreativeId " + creativeId);

			IconAdAdapter.this.setCreativeId(creativeId);

			// The value is null for a creative that never arrived in onReceiveIconsSuccess. In
			// that case canReportClick keeps its previous value.
			Boolean aBoolean = IconAdAdapter.this.isCreativeIdCanReportClick.get(creativeId);

			if (aBoolean != null) {
				IconAdAdapter.this.canReportClick = aBoolean;
			}
			IconAdAdapter.this.notifyClickAd();

			// After the first click, a creative is stored as false. For example, if creative "a"
			// is clicked twice, the first notifyClickAd sees true and the second sees false.
			IconAdAdapter.this.isCreativeIdCanReportClick.put(creativeId, Boolean.valueOf(false));
		}

		public void onClosedAd(View view)
		{
			IconAdAdapter.this.log("onClosedAd isloaded : " );
			IconAdAdapter.this.notifyCloseAd();
		}

		public void onCompleted(View view)
		{
			IconAdAdapter.this.log("onCompleted");
		}

		public void onDisplayed(View view)
		{
			IconAdAdapter.this.log("onDisplayed  ");
		}

		public void onReceiveIconsSuccess(View view, List<IconItem> iconItems)
		{
			if ((IconAdAdapter.this.isTimeOut) || (IconAdAdapter.this.ctx == null) || (((Activity) IconAdAdapter.this.ctx).isFinishing())) {
				return;
			}

			// Items with an empty id are not recorded, so their clicks never change
			// canReportClick.
			for (IconItem iconItem : iconItems)
			{
				if (!TextUtils.isEmpty(iconItem.getId())) {
					IconAdAdapter.this.isCreativeIdCanReportClick.put(iconItem.getId(), Boolean.valueOf(true));
				}

			}

			IconAdAdapter.this.log("请求成功  " + (System.currentTimeMillis() - IconAdAdapter.this.time) + "ms " + "真实请求到的icon广告数量为：" + iconItems
					.size());

			// Set before notifyRequestAdSuccess so that isLoaded() already returns true inside
			// that notification.
			IconAdAdapter.this.isloaded = true;

			IconAdAdapter.this.isCanReportControllerIconShow = true;

			IconAdAdapter.this.notifyRequestAdSuccess();
		}

		public void onRecieveFailed(View view, String errCode)
		{
			if ((IconAdAdapter.this.isTimeOut) || (IconAdAdapter.this.ctx == null) || (((Activity) IconAdAdapter.this.ctx).isFinishing())) {
				return;
			}

			IconAdAdapter.this.isloaded = false;

			IconAdAdapter.this.log("请求失败 " + errCode);
			IconAdAdapter.this.notifyRequestAdFail(errCode);
		}

		public void onRecieveSuccess(View view, String msg)
		{
			IconAdAdapter.this.log("onRecieveSuccess");
		}

		public void onShowIconView(String creativeId)
		{
			if ((IconAdAdapter.this.isTimeOut) || (IconAdAdapter.this.ctx == null) || (((Activity) IconAdAdapter.this.ctx).isFinishing())) {
				return;
			}
			IconAdAdapter.this.log("onShowIconView CreativeId " + creativeId);
			IconAdAdapter.this.setCreativeId(creativeId);
			IconAdAdapter.this.notifyShowAd();
		}

		public void onSpreadPrepareClosed()
		{
			IconAdAdapter.this.log("SpreadPrepareClosed");
		}
	};
	private final ConcurrentHashMap<String, Boolean> isCreativeIdCanReportClick = new ConcurrentHashMap();
}
