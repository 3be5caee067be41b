/*
 * Loads and shows one banner from the Dravivan SDK for the base banner adapter. startRequestAd
 * splits the config string into an app key and a placement id. If the SDK manager is not yet
 * initialized, it only starts initialization and reports that no request was made; otherwise
 * lodeBanner builds a non-refreshing BannerAd. The listener keeps the view the SDK delivers and
 * reports success or failure. startShowAd later attaches that view on the UI thread, and
 * onFinishClearCache removes and destroys the ad and drops the view.
 */
package com.synovan.adapters;

import com.jh.adapters.DravivanSdkManager;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;

import app.ads.listeners.AdAdapterListener;
import ad.config.BannerConfig;
import ad.config.AdPlatConfig;
import app.ads.AdsLogger;

/**
 * Dravivan banner adapter; adIdVals holds the app key then the placement id.
 */
public class DravivanBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_ID =258;
    private static final String TAG ="------ZDravivan Banner " ;
    /**
     * Set by each lodeBanner call and kept so onFinishClearCache can remove it from rootView and
     * destroy it.
     */
    private BannerAd mBannerAd;
    /**
     * Filled by onBannerAdReady; while it is null, startShowAd shows nothing.
     */
    private View bannerView;




    public DravivanBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerAdzConfig, AdPlatConfig adPlatConfig, AdAdapterListener adAdapterListener) {
        super(viewGroup, context, bannerAdzConfig, adPlatConfig, adAdapterListener);
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so it must be one; a finishing Activity gets no request.
        if(ctx==null || ((Activity) ctx).isFinishing()){
            return false;
        }
        log("startRequestAd " );
        // Fields are comma-separated: "key1,placeA" gives the app key "key1" at index 0
        // (CONFIG_APP_KEY) and the placement id "placeA" at index 1 (CONFIG_PLACEMENT_ID). Any
        // later fields are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            log("参数配置错误 ");
            return false;
        }

        String appKey = ids[DravivanSdkAdapter.CONFIG_APP_KEY];
        String placementId = ids[DravivanSdkAdapter.CONFIG_PLACEMENT_ID];
        // Before init this call only starts initialization and returns false, so no banner is
        // loaded on this attempt.
        if(!DravivanSdkManager.getInstance().isInit()){
            DravivanSdkManager.getInstance().initSDK(ctx,appKey,null);
            return false;
        }
        lodeBanner(placementId);
        return true;
    }



    private void lodeBanner(String placementId) {
        // Auto refresh is off, so a new banner comes only from another startRequestAd call.
        BannerAdOptions bannerAdOptions = new BannerAdOptions.Builder(placementId)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx,bannerAdOptions);
        // The listener is attached before loadAd so that the ready and failed callbacks reach this
        // adapter.
        mBannerAd.setAdListener(mBannerAdListener);
        mBannerAd.loadAd();
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx==null || ((Activity) ctx).isFinishing()){
            return ;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no banner is ready yet, nothing is shown and no error is reported.
                if(bannerView!=null){
                    showBannerView(bannerView);
                }

            }
        });

    }

    private void showBannerView(View bannerView) {
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the banner is detached before being shown again.
        if(bannerView.getParent() !=null){
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        addAdView(bannerView);

    }

    @Override
    public void onFinishClearCache() {
        log( "onFinishClearCache ");
        // The ad is destroyed and cleared only when both it and rootView exist.
        if(mBannerAd!=null && rootView!=null){
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if( bannerView!= null) {
            bannerView = null;
        }
    }

    private void log(String s) {
        AdsLogger.LogDByDebug(adPlatConfig.platId+TAG+s);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onBannerAdReady(String placementId, View bannerView1) {

            // A ready callback that carries a null view is reported as a load failure.
            if(bannerView1!=null) {
                log( "onBannerAdReady ");
                DravivanBannerAdapter.this.bannerView = bannerView1;
                notifyRequestAdSuccess();
            }else {
                log( "onBannerAdFailed ");
                notifyRequestAdFail("view is null");
            }
        }

        @Override
        public void onBannerAdFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            // The error may be null, leaving msg empty; msg is only logged, and the failure is
            // reported with an empty reason.
            String msg="";
            if(error!=null){
                msg="errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log( "onBannerAdFailed "+msg);
            notifyRequestAdFail("");

        }

        @Override
        public void onBannerAdShow(String placementId) {
            log( "onBannerAdShow ");
            notifyShowAd();
        }

        @Override
        public void onBannerAdClicked(String placementId) {
            log( "onBannerAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onBannerAdClosed(String placementId) {
            log( "onBannerAdClosed: " + placementId);
        }

        @Override
        public void onBannerAdShowFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            // As on the load failure path, the SDK may pass a null error here.
            int code = error == null ? 0 : error.getCode();
            String message = error == null ? "" : error.getMessage();
            log( "onBannerAdShowFailed: " + code +
                    ", message: " + message);
            // A null error reaches listeners as code 0 with an empty message.
            notifyShowAdError(code,message);
        }
    };



}
