/*
 * Shows collapsible banner ads inside a BannerContainer that the controller creates and hands to
 * each adapter it builds by reflection. The base group controller loads and picks adapters.
 * Adapters report back through the AdEventListener methods here, which forward each event to the
 * BannerListener2 callback. show() displays a loaded ad and arms a show timeout that onShowAd
 * cancels; for bannerType 1 it also arms a timer that later calls hideBanner() and notifies the
 * optional CollaspBannerListener. hideBanner() and destroy() finish the current adapter and detach
 * the container.
 */
package ad.controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.AdsLogger;
import ads.AdsController;
import ads.nativebanner.BannerContainer;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import com.synovan.adapters.AbstractInterstitialAd;
import com.synovan.adapters.BaseAdAdapter;
import app.ads.listeners.AdEventListener;
import app.ads.listeners.BannerListener2;
import app.ads.listeners.CollaspBannerListener;

import java.lang.reflect.Constructor;
import java.util.List;

public class CollaspBannerController extends DauGroupController implements AdEventListener {

    public String TAG = "DAUCollaspBannerController";

    public BannerListener2 callbackListener;
    public Context ctx;
    public BannerContainer adView;
    /**
     * Optional: HiddenCollaspBannerRunable notifies it only when it has been set through
     * setCollaspBannerShowListener.
     */
    private CollaspBannerListener collaspBannerShowListener = null;

    public CollaspBannerController(BannerConfig config, Context ctx, BannerListener2 callback) {
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = callback;
        // The adapter list is looked up under "collaspBanner", and config.AdType keeps that value,
        // before AdType may be renamed below. The renamed value is what the field holds when
        // super.init and initBid run, and it appears in every log prefix.
        AdType = "collaspBanner";
        config.AdType = AdType;
        adapters = (List) AdsController.getInstance().getAdapterClass().get(AdType);

        if (config.bannerType == 1) {
            AdType = "collasp banner";
        } else if (config.bannerType == 2) {
            AdType = "banner3";
        }
        super.init(ctx);


        initBid(ctx);

        // newDAUAdsdapter passes this container to every adapter as its ViewGroup, so it has to
        // exist before adapters are built.
        if (adView == null) {
            adView = new BannerContainer(ctx);
        }

        // Posted after a successful show and cancelled by onShowAd. If it still fires, it tells
        // the showing adapter that its show timed out.
        TimeShowRunnable = new Runnable() {
            @Override
            public void run() {
                if (mShowAdapter != null) {
                    int id = mShowAdapter.getAdPlatId();
                    log("TimeShowRunnable platId " + id);

                    mShowAdapter.notifyShowTimeOut();
                }
            }
        };
    }

    private void log(String log) {
        AdsLogger.LogDByDebug(TAG + "-" + AdType + "-" + log);
    }

    public RelativeLayout getAdView() {
        return adView;
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig)  {
        BaseAdAdapter ads = null;
        try {
            Constructor c = cls.getConstructor(
                    ViewGroup.class,
                    Context.class,
                    BannerConfig.class,
                    AdPlatConfig.class,
                    AdEventListener.class
            );
            ads = (AbstractInterstitialAd) c.newInstance(
                    adView, ctx, config, adPlatConfig, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    public void hideBanner() {
        log("close " + mShowAdapter);
        if (mShowAdapter != null) {
            mShowAdapter.finish();
        }

        // Clears the container and detaches it from its parent, so a later show starts from an
        // empty, unattached view.
        if (adView != null) {
            adView.removeAllViews();
            ViewGroup parent = (ViewGroup)adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
        }

        if (mHandler != null) {
            // Only bannerType 1, or a null config, arms the auto-hide timer in show(), so a
            // pending hide is cancelled only in those cases.
            if (config == null || ((BannerConfig)config).bannerType == 1) {
                mHandler.removeCallbacks(HiddenCollaspBannerRunable);
            }
        }
    }

    public void destroy() {
        log("destroy");
        hideBanner();

        // hideBanner runs first because it still needs the adapter. ctx is then dropped, so any
        // adapter created afterwards would get a null Context.
        ctx = null;
    }


    /**
     * Ad back  上报
     */
    private void reportIntersBack() {
        log(" reportIntersBack");
        if (config == null) {
            return;
        }

        reportPlatformBack();

    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void onClickAd(AbstractInterstitialAd adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(AbstractInterstitialAd adapter) {
        log(" onCloseAd");
        callbackListener.onCloseAd();

        // The base controller records the close, and requestAdapters then starts loading the next
        // banner.
        onAdClosed(adapter);
        requestAdapters();
    }

    @Override
    public void onShowAd(AbstractInterstitialAd adapter) {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIntersBack();
        callbackListener.onShowAd();
    }

    @Override
    public void onBidPrice(AbstractInterstitialAd adapter) {
        notifyBidAdapterLoad(adapter);
    }

    @Override
    public void onReceiveAdSuccess(AbstractInterstitialAd adapter) {
        log("onReceiveAdSuccess");
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(AbstractInterstitialAd adapter, String error) {
        log("onReceiveAdFailed ");
        super.onAdFailedToLoad(adapter, error);
        callbackListener.onReceiveAdFailed(error);
    }

    /**
     * Posted by show() for bannerType 1. When it fires, the banner is removed and the listener
     * learns that the collapsible banner has ended.
     */
    public Runnable HiddenCollaspBannerRunable = new Runnable() {
        @Override
        public void run() {
            log("HiddenCollaspBannerRunable run");
            hideBanner();
            if (collaspBannerShowListener != null) {
                collaspBannerShowListener.onCollaspBannerResult();
            }
        }
    };
    public void show() {
        // With no config, or with no loaded ad below, the caller is told the ad closed, so it does
        // not wait for a show.
        if (config == null) {
            callbackListener.onCloseAd();
            return;
        }

        if (isLoaded()) {
            log(" show ");

            super.show(new AdShowCallback() {
                @Override
                public void onAdFailedToShow(String error) {
                    log("onAdFailedToShow error " + error);
                    callbackListener.onCloseAd();
                }

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());


                    if (mHandler != null) {
                        if (config == null || ((BannerConfig)config).bannerType == 1) {
                            // banRefreshTime is in seconds, so 15 becomes 15000 ms and 2.5 becomes
                            // 2500 ms; intValue drops any fraction of a millisecond. A null config
                            // falls back to 30000 ms.
                            int refreshTime = config == null ? 30 * 1000 : (new Double(((BannerConfig)config).banRefreshTime * 1000.0)).intValue();
                            log(" CollaspBanner refreshTime " + refreshTime);
                            // Removing the old callback first keeps at most one pending hide when
                            // show() succeeds several times in a row.
                            mHandler.removeCallbacks(HiddenCollaspBannerRunable);
                            mHandler.postDelayed(HiddenCollaspBannerRunable, refreshTime);
                        }
                    }
                }
            });

        } else {
            log(" show false to load ");
            callbackListener.onCloseAd();
        }
    }

    public void setCollaspBannerShowListener(CollaspBannerListener collaspBannerShowListener) {
        this.collaspBannerShowListener = collaspBannerShowListener;
    }
}
