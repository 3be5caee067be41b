/*
 * Adapts AppLovin interstitials to the oZuNb base. startRequestAd resets state, takes the zone id
 * and initialises the SDK through PkE. loadAd then registers display callbacks with PkE for that
 * zone and asks the ad service for the next ad. Only the first load callback counts. startShowAd
 * hands the stored ad to PkE's dialog on the UI thread, and the registered callbacks report show,
 * click and close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import hlD.TUC.ClcFd.MRmTA;

public class Pyuas extends oZuNb {
    public static final int ADPLAT_ID = 657; // adplat id
    public static final int ADPLAT_ID2 = 658; // adplat id
    public static final int ADPLAT_ID3 = 659; // adplat id
    /**
     * The ad received from the last successful load. It is rendered by startShowAd.
     */
    private AppLovinAd interstitialAd;
    /**
     * Must be true together with a non-null ad for isLoaded.
     */
    private boolean loaded;
    /**
     * Guards against handling more than one load outcome per request. Reset in loadAd and after a
     * show.
     */
    private boolean mIsCallBack = false;
    /**
     * Set by adDisplayed and adHidden; cleared on a new request and on cache clear.
     */
    private boolean isShow=false;

    public Pyuas(Context context, hlD.TUC.ClcFd.TUC adPlatConfig, MRmTA adPlatId,
                             hlD.TUC.kE.isB adZoneCfg) {
        super(context, adPlatConfig, adPlatId, adZoneCfg);
    }

    private void loadAd(String mPid){
        log("loadAd");
        mIsCallBack = false;
        // Display events come through PkE's dialog rather than the load call, so the listener is
        // registered per zone before loading.
        PkE.getInstance().addShowListener(mPid, new PkE.kE() {
            @Override
            public void adClicked(final AppLovinAd appLovinAd) {
                log("adClicked:" + appLovinAd.getZoneId());
                notifyClickAd();
            }

            @Override
            public void adDisplayed(final AppLovinAd appLovinAd) {
                isShow=true;
                log("adDisplayed:" + appLovinAd.getZoneId());
                notifyShowAd();
            }

            @Override
            public void adHidden(final AppLovinAd appLovinAd) {
                isShow=false;
                log("adHidden:" + appLovinAd.getZoneId());
                notifyCloseAd();
            }
        });

        PkE.getInstance().getApplovinSdk(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd interstitialAd) {
               // A second load callback after the first outcome is ignored.
               if(mIsCallBack){
                   return;
               }
                mIsCallBack = true;
                loaded = true;
                log("加载成功:" + interstitialAd.getZoneId());
                // Qualified because the parameter shadows the field.
                Pyuas.this.interstitialAd = interstitialAd;
                log("interstitialAd : " + interstitialAd);
                notifyRequestAdSuccess();

            }
            @Override
            public void failedToReceiveAd(final int i) {
                if(mIsCallBack){
                    return;
                }
                mIsCallBack = true;
                log("加载失败");
                notifyRequestAdFail(String.valueOf(i));
            }
        });


    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Interstitial ";
        hlD.TUC.XWtGO.yS.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // A cleared or never-loaded ad makes this false even if loaded is still set.
        return interstitialAd != null && loaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(interstitialAd!=null){
            interstitialAd=null;
        }
        // Both flags are reset so isLoaded and the show state start fresh.
        loaded=false;
        isShow=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        log(" onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log(" onResume");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // Reset before parsing, so isLoaded is false during a new request even while an older ad
        // object remains.
        loaded=false;
        isShow=false;
        String[] items = adPlatConfig.adIdVals.split(",");
        if (items.length < 1) {
            return false;
        }
        // Final so the init callback can capture it. "zoneA,zoneB" gives "zoneA". An empty first
        // entry is rejected below.
        final String mPid = items[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Asynchronous, as in the video adapter. Init failure sends no notification here.
        PkE.getInstance().initSDK(ctx,"", new uuMx.MRmTA() {
            @Override
            public void onInitSucceed(Object o) {
                // Assumes ctx is an Activity, and skips loading for a finishing screen.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onInitSucceed");
                    loadAd(mPid);
                }
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows only a received ad whose loaded flag is still set.
                    if (interstitialAd != null && loaded) {
                        log("startShowAd interstitialAd : " + interstitialAd);
                        // Rendering through PkE's dialog triggers the callbacks registered in
                        // loadAd.
                        PkE.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                        mIsCallBack=false;
                    }
                }
            });

        }

    }
}
