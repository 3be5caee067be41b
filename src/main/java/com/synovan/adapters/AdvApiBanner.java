/*
 * Shows a banner from an API ad source. startRequestAd parses the plat config, then builds and
 * loads a BannerView2 on the UI thread. The shared mAdvDelegate turns the source's callbacks into
 * request, click and close notifications. The first result per request is kept, and its view is
 * stored in loadView for startShowAd to attach later. Clearing the cache destroys the banner and
 * drops the kept view, so a later show does nothing.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ads.api.AdEventListener;
import ads.api.ApiReportManager;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import network.NetworkChecker;
import sdk.AdvSdkManager;
import ads.interstitial.BannerView2;

public class AdvApiBanner extends BannerAdapterBase
{
    public static final int ADPLAT_ID = 0;
    private BannerView2 banner;
    /**
     * Set on the UI thread just before loading, together with mLocaionId, and sent with every
     * success and show report.
     */
    private int mApiId;
	private String 	TAG = "AdvApi Banner ";
    private String mLocaionId;
    /**
     * True once a result callback has arrived for the current request; it is reset to false just
     * before each new load.
     */
    private boolean isBack;

    public AdvApiBanner(ViewGroup root, Context contexts, BannerConfig adz, AdPlatConfig adPlat, AdAdapterListener jhost) {
        super(root, contexts, adz, adPlat, jhost);
    }

    private void log(String msg)
    {
        AdsLogger.LogDByDebug(TAG+msg);
    }

    public AdEventListener mAdvDelegate = new AdEventListener() {

        /**
         * 广告展示成功
         * @param paramView 广告视图控件
         */
        @Override
        public void onDisplayed(View paramView) {}

        /**
         * 广告结束
         * @param paramView 广告视图控件
         */
        @Override
        public void onCompleted(View paramView) {
            log(" onCompleted");
        }

        @Override
        public void onSpreadPrepareClosed() {
            log(" SpreadPrepareClosed");
        }

        /**
         * 广告点击
         * @param paramView 广告视图控件
         */
        @Override
        public void onClicked(View paramView) {
            log(" 点击  ");
            notifyClickAd();
        }

        /**
         * 广告关闭
         * @param paramView 广告视图控件
         */
        @Override
        public void onClosedAd(View paramView) {
            log(" 关闭  ");
            notifyCloseAd();
        }

        /**
         * 广告拉取成功
         * @param paramView 广告视图控件
         * @param paramString 广告唯一标识
         */
        @Override
        public void onRecieveSuccess(View paramView, final String paramString) {
            log(" 请求成功  paramView : " + paramView);
            // Only the first result counts; a later success or failure for the same request is
            // dropped.
            if(isBack) return;
            setCreativeId(paramString);
            isBack = true;
            // Kept so startShowAd can attach it; while it is null, showing does nothing.
            loadView = paramView;
            notifyRequestAdSuccess();
            ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_success, "ban", mApiId, mLocaionId);
        }

        /**
         * 广告拉去失败
         * @param paramView 广告视图控件
         * @param paramString 错误描述
         */
        @Override
        public void onRecieveFailed(View paramView, final String paramString) {
            log(" 请求失败 " + paramString);
            if(isBack) return;
            isBack = true;
            //延时发送
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(paramString);
                }
            }, 1000);
        }
    };



	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache banner ： "+banner);
		if(banner!=null){
			banner.onDestroy();
			banner = null;
		}
        if(loadView!=null){
                loadView = null;
        }
	}

    @Override
    public boolean startRequestAd() {
        TAG = adPlatConfig.platId+"----"+TAG;
        log("广告开始");
        // With no network the request ends at once, returning false and firing no callback.
        if (!NetworkChecker.getInstance().isNetworkAvailable(ctx))
            return false;
        String vals[] = adPlatConfig.adIdVals.split(",");
        int pid = adPlatConfig.platId;

        // Plat IDs above 10000 lose their last two digits, e.g. 52801 becomes 528, so the checks
        // below can match.
        if (pid > 10000) {
            pid = pid / 100;
        }
        if (521 == pid) {
            vals = new String[]{"1","1"};//假数据
        }
        // For 528 and 532 the configured first value becomes the code id, e.g. "x9" gives appid
        // "1" and codeid "x9".
        if (528 == pid) {
            vals = new String[]{"1",vals[0]};//1 假appid
        }
        if (532 == pid) {
            vals = new String[]{"1",vals[0]};//1 假appid
        }
        String appid = "";
        String codeid = "";
        // Both appid and codeid must be nonempty, and ctx must be an Activity that is not
        // finishing; otherwise the method returns false.
        if (vals.length >= 1) {
            appid = vals[0];
            if (vals.length >= 2) codeid = vals[1];
            log("appid : " + appid);
            log("pid : " + codeid);

            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(codeid)) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    final String pId = codeid;
                    final String appid2 = appid;
                    // The api id is the second entry that AdApiIds.getApiIds returns for the
                    // reduced plat id; id 21 also needs AdvSdkManager started before the view is
                    // built.
                    final int apiId = AdApiIds.getApiIds(pid)[1];
                    log("apiId : " + apiId);

                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        isBack = false;
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(apiId == 21){
                                    AdvSdkManager.getInstance().initSDK(ctx);
                                }
                                mApiId = apiId;
                                mLocaionId = pId;
                                banner = new BannerView2(ctx, apiId, appid2, pId, mAdvDelegate);

                                if (banner != null) {
                                    banner.setRotate(false);
                                    boolean isClose = ((BannerConfig) adzConfig).closeBtn == 1; //是否显示banner关闭按钮	true 显示
                                    AdsLogger.LogDByDebug("isClose : " + isClose);
                                    banner.showClose(isClose);
                                    banner.load();
                                }
                            }
                        });
                        // True only means the load was started; the outcome arrives later through
                        // mAdvDelegate.
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private View loadView;

    @Override
    public void startShowAd() {

        log(" startShowAd ");
        // The view is attached and reported on the UI thread, and only if one was received;
        // otherwise nothing is shown or reported.
        if(ctx!=null&&!((Activity)ctx).isFinishing()){

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(loadView!=null){
                        addAdView(loadView);
                        notifyShowAd();
                        ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_adapter_show, "ban", mApiId, mLocaionId);
                    }
                }
            });
        }
    }

}
