package ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseHotSplashAd;

import ads.AdsController;
import app.ads.AdsLogger;
import config.AdPlatConfig;
import config.SplashConfig;
import listener.AdCoreListener;
import listener.SplashListener;

import java.lang.reflect.Constructor;

/**
 * Controller for the hot splash slot. Builds adapters reflectively from the "hotSplash" adapter
 * list and forwards their events to the SplashListener.
 */
public class HotSplashController extends DauGroupController implements  AdCoreListener{

    public String TAG = "DAUHotSplashController";
    public SplashListener callbackListener;
    public Context ctx;
    public ViewGroup container;


    public HotSplashController(ViewGroup container, SplashConfig config, Context appctx, SplashListener callbackListener){
        super();
        this.config = config;
        ctx = appctx;
        this.callbackListener = callbackListener;
        this.container = container;
        this.AdType = "HotSplash";
        config.AdType = this.AdType;
        // The registry key here is "hotSplash", which differs from AdType "HotSplash". Changing
        // either string on its own breaks the lookup or the config tag.
        adapters = AdsController.getInstance().getAdapterClass().get("hotSplash");
        super.init(appctx);
        // initBid must run after super.init, because init needs the adapter list and context set
        // above.
        initBid(appctx);
    }



    private void log(String msg){
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }


    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig config) {
        try {
            // Every adapter class must expose this exact five-argument public constructor. Any
            // reflection failure is printed and yields null, so callers must handle a null
            // adapter.
            Constructor<?> constructor = cls.getConstructor(ViewGroup.class, Context.class, SplashConfig.class, AdPlatConfig.class,  AdCoreListener.class);
            BaseHotSplashAd adapter = (BaseHotSplashAd) constructor.newInstance(container, ctx, this.config, config, this);
            return adapter;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBidPrice(BaseHotSplashAd adapter ) {
        super.onAdBidPrice(adapter);

    }

    @Override
    public void onClickAd(BaseHotSplashAd adapter ) {
        callbackListener.onClickAd();

    }

    @Override
    public void onCloseAd(BaseHotSplashAd adapter ) {
        callbackListener.onCloseAd();
        super.onAdClosed(adapter);
        // The next splash is requested as soon as one closes, so a later show can find it already
        // loaded.
        this.requestAdapters();
    }

    @Override
    public void onReceiveAdFailed(BaseHotSplashAd adapter , String error) {
        log("onReceiveAdFailed ");
        super.onAdFailedToLoad(adapter, error);
        callbackListener.onReceiveAdFailed(error);

    }

    @Override
    public void onReceiveAdSuccess(BaseHotSplashAd adapter ) {
        log("onReceiveAdSuccess");
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(BaseHotSplashAd adapter ) {
        // The show-timeout runnable posted in show() is cancelled here once the ad actually
        // appears. mHandler may be null, so it is checked first.
        if (mHandler != null) mHandler.removeCallbacks(TimeShowRunnable);

        callbackListener.onShowAd();
        reportHotSplashBack();

    }



    /**
     * Every path that cannot display an ad still calls onCloseAd, so the caller is always released
     * from waiting on the splash.
     */
    public void show() {
        if (config == null) {
            callbackListener.onCloseAd();
            return;
        }
        reportHotSplashRequest();
        if (this.isLoaded()) {
            super.show(new DauGroupController.AdShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    log("error " + error);
                    callbackListener.onCloseAd();

                }

                @Override
                public void onAdSuccessShow() {
                    // This arms a timeout of getShowOutTime(). It is cancelled only by onShowAd.
                    mHandler.postDelayed(TimeShowRunnable,getShowOutTime());

                }
            });
        } else {
            log(" show false to load ");
            callbackListener.onCloseAd();
        }
    }

    public void reportHotSplashRequest() {
        if (config == null) return;
        super.reportPlatformRequest();
    }

    public void reportHotSplashBack() {
        if (config == null) return;
        super.reportPlatformBack();
    }
    public void remove(){

    }




}
