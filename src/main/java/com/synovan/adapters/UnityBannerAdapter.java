/*
 * Loads a 320x50 Unity Ads banner and later adds it to the slot. startRequestAd needs
 * "gameId,placementId". If the SDK is not initialized, it starts init and returns false; otherwise
 * it creates a BannerView wired to the listener built in the constructor, and loads it.
 * onBannerLoaded keeps the loaded view for startShowAd to add on the UI thread. onFinishClearCache
 * detaches the listener, destroys the view and drops the references.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_ID = 642;
    private String placementId = null;//广告id
    /**
     * Created once in the constructor and attached to each BannerView made in startRequestAd.
     */
    private BannerView.IListener mUnityBannerListener;
    private BannerView mBannerView;
    /**
     * The view passed to onBannerLoaded, which is what startShowAd adds.
     */
    private BannerView loadAdView;

    public UnityBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
        initUnityBannerListener();
    }

    private void initUnityBannerListener() {
        if (mUnityBannerListener == null) {
            mUnityBannerListener = new BannerView.Listener() {
                @Override
                public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                    log("onUnityBannerUnloaded :");
                    notifyRequestAdFail(errorInfo.errorMessage);
                }

                @Override
                public void onBannerClick(BannerView bannerAdView) {
                    log("onUnityBannerClick :");
                    notifyClickAd();
                }

                @Override
                public void onBannerLoaded(BannerView bannerAdView) {
                    // A null view is ignored, and neither success nor failure is reported.
                    if (bannerAdView == null) {
                        return;
                    }
                    log("onUnityBannerLoaded 请求成功:");
                    loadAdView = bannerAdView;
                    notifyRequestAdSuccess();
                }

                @Override
                public void onBannerShown(BannerView bannerAdView) {
                    log("onBannerShown :");
                    notifyShowAd();
                }

                @Override
                public void onBannerLeftApplication(BannerView bannerView) {
                    // Leaving the application is also reported as a click.
                    log("onBannerLeftApplication :");
                    notifyClickAd();
                }
            };
        }
    }

    @Override
    public void onFinishClearCache() {

        if (mUnityBannerListener != null) {
            mUnityBannerListener = null;
        }
        if (mBannerView != null) {
            // The listener is detached before destroy, so the destroyed view sends no more
            // callbacks here.
            mBannerView.setListener(null);
            // 销毁广告
            mBannerView.destroy();
            mBannerView = null;
        }
        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // "g1,p1" gives game id "g1" and placement "p1". Fewer than two parts returns false.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        String gameId = null;
        if (adIds.length >= 2) {
            gameId = adIds[0];
            placementId = adIds[1];
            // The first call only starts init and returns false. A later request after init
            // creates and loads the banner.
            if (!UnityInitManager.getInstance().isInit()) {
                UnityInitManager.getInstance().initSDK(ctx, gameId, null);
                return false;
            }
            log("广告开始请求 placementId:" + placementId);
            mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
            mBannerView.setListener(mUnityBannerListener);
            // 加载广告
            mBannerView.load();
            return true;
        } else {
            return false;
        }
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Unity Banner " + msg);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        //如果需要展示就在这个方法内做相关的展示广告逻辑
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Only a banner that has loaded is added; before that the Runnable does
                    // nothing.
                    if (loadAdView != null) {
                        addAdView(loadAdView);
                    }
                }
            });
        }
    }
}
