/*
 * Loads and shows ironSource demand-only banners for the banner slot. startRequestAd reads the app
 * key and instance id and starts the SDK on first use. It then destroys any banner instance still
 * recorded in IronSourceManager, records the new id and loads on the UI thread. Results come back
 * through isDemandOnlyBannerListener, and startShowAd adds the loaded layout to the slot.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;

/**
 *  ironSource Banner 广告
 */
public class IronSourceBannerAdapter extends BannerAdapterBase {
    //平台id
    public final static int ADPLAT_ID = 647;
    //实例化id
    private  String mInstanceID;
    private  String appKey;
    /**
     * Created in load on the UI thread and cleared in onFinishClearCache; startShowAd adds it only
     * when non-null.
     */
    public  ISDemandOnlyBannerLayout bannerView;
    private static final String INSTANCE_ID = "instance_id";
    public IronSourceBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // With the listener cleared, a later load passes null to setBannerDemandOnlyListener.
        if (isDemandOnlyBannerListener != null) {
            isDemandOnlyBannerListener = null;
        }

        // The layout is detached from rootView, emptied and unhooked from its listener before the
        // reference is dropped.
        if (bannerView != null) {
            if (null != rootView) {
                rootView.removeView(bannerView);
            }
            bannerView.removeAllViews();
            bannerView.setBannerDemandOnlyListener(null);
            bannerView = null;
        }
    }

    @Override
    public void onPause() {
        // The lifecycle is forwarded to the SDK as a whole with the Activity context, not per
        // banner.
        IronSource.onPause((Activity)ctx);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity)ctx);
    }

    //请求广告
    @Override
    public boolean startRequestAd() {
        // Config is read as appKey,instanceId; either part missing or empty fails the request.
        String[] strss = adPlatConfig.adIdVals.split(",");
        if(strss.length < 2){
            return false;
        }
        appKey = strss[0];
        mInstanceID = strss[1];
        log("广告开始 pid : "+mInstanceID+", appKey : "+appKey);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mInstanceID)) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // On first use, initialization is started and false is returned, so a later request
        // performs the load.
        if(!IronSourceManager.getInstance().isInit()){
            IronSourceManager.getInstance().initSDK(ctx,appKey,null);
            return false;
        }

        //避免多个实例广告并存
        String instanceId = IronSourceManager.getInstance().getBannerInstanceId();
        // The recorded id is held in IronSourceManager, not in this adapter, so a new request from
        // any adapter instance destroys the previously recorded banner before recording its own.
        if(instanceId != null){
            IronSource.destroyISDemandOnlyBanner(instanceId);
        }
        IronSourceManager.getInstance().setBannerInstanceId(mInstanceID);
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creation and loading run on the UI thread; true is returned once this is posted,
                // before any load result.
                load();
            }
        });

        return true;
    }

    private void load(){
        // A new standard-size layout is made for each load, and the listener is attached before
        // loadISDemandOnlyBanner so that load callbacks reach it.
        bannerView = IronSource.createBannerForDemandOnly((Activity) ctx, ISBannerSize.BANNER);
        bannerView.setBannerDemandOnlyListener(isDemandOnlyBannerListener);
        if (bannerView != null) {
            log("开始加载");
            IronSource.loadISDemandOnlyBanner((Activity) ctx, bannerView, mInstanceID);
        }
    }

    //展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerView != null){
                    addAdView(bannerView);
                }
            }
        });

    }

    public ISDemandOnlyBannerListener isDemandOnlyBannerListener = new ISDemandOnlyBannerListener() {

        @Override
        public void onBannerAdLoaded(String instanceId) {
            // Logs the stored mInstanceID rather than the id passed to the callback.
            log("instanceId :"+mInstanceID);
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerAdLoadFailed(String instanceId, IronSourceError error) {
            String failMsg = "onBannerAdLoadFailed:" + instanceId + " error:" + error.getErrorMessage() + " ErrorCode："+error.getErrorCode();
            log(failMsg);
            notifyRequestAdFail(failMsg);
        }

        @Override
        public void onBannerAdClicked(String instanceId) {
            log("onBannerAdClicked :"+instanceId);
            notifyClickAd();
        }

        @Override
        public void onBannerAdShown(String instanceId) {
            log("onBannerAdShown :" + instanceId);
            // The show is reported from the SDK callback rather than from startShowAd.
            notifyShowAd();
        }

        @Override
        public void onBannerAdLeftApplication(String instanceId) {
            log("onBannerAdLeftApplication :" + instanceId);
        }
    };

    private void log(String msg){
        String tag = adPlatConfig.platId + "------Ironsource  Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }
}
