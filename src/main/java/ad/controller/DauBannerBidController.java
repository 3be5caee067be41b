/*
 * Manages one banner slot on top of a waterfall controller: it builds banner adapters by
 * reflection, takes their bid, load, show, click and close events as the AdAdapterListener, and
 * relays them to a single BannerListener2. show() always tears down the previous adapter and
 * container before building a new BannerContainer and showing a cached banner, while close()
 * reports the shown adapter's price, finishes it and detaches the view. The fields isCloseBanner
 * and canOnResume link show, close, pause and resume, and the inherited request and cache
 * collections link the load callbacks to later displays.
 */
package ad.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BannerAdapterBase;
import com.jh.controllers.DAUBannerWaterFallController;
import app.ads.AdsLogger;
import ads.AdsController;
import ads.nativebanner.BannerContainer;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.listeners.BannerListener2;

import java.lang.reflect.Constructor;

/**
 * 带bid的banner
 */
public class DauBannerBidController extends DAUBannerWaterFallController implements AdAdapterListener {

    private BannerListener2 callbackListener;
    private BannerContainer adView;
    private Context ctx;

    private final String BANNER_AD_TYPE_KEY = "banner";
    /**
     * True until show() runs and again after close(); while true, a successful load only caches
     * the adapter and resume() does not redisplay.
     */
    private volatile boolean isCloseBanner = true;

    /**
     * Set on the first load() and never cleared here, so loadBanner() runs at most once per
     * controller.
     */
    private volatile boolean isLoad = false;
    /**
     * Raised by pause() and cleared by every resume(), so only a resume that follows a pause can
     * redisplay the banner.
     */
    private volatile boolean canOnResume = false;

    public DauBannerBidController(BannerConfig bannerConfig, Context ctx,
                                  BannerListener2 mCallbackListr) {
        // The config, ad type and adapter class list for the "banner" key are all set before
        // super.init(ctx) runs.
        this.config = bannerConfig;
        this.ctx = ctx;
        this.callbackListener = mCallbackListr;
        AdType = BANNER_AD_TYPE_KEY;
        config.AdType = BANNER_AD_TYPE_KEY;
        adapters = AdsController.getInstance().getAdapterClass().get(BANNER_AD_TYPE_KEY);
        super.init(ctx);
    }

    private void log(String log) {
        AdsLogger.LogDByDebug("DAUBannerBaseBidController " + log);
    }

    /**
     * 构造广告适配器，失败时返回null
     */
    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clsName, AdPlatConfig mAdPlatConfig) {
        BannerAdapterBase baseBannerAdapter = null;
        try {
            // The adapter class must declare a public constructor taking exactly (ViewGroup,
            // Context, BannerConfig, AdPlatConfig, AdAdapterListener); a missing constructor, a
            // failed construction or a failed cast is printed and yields null. adView is passed as
            // it is now, so it is null if show() has not run since the last close().
            Constructor cons = clsName.getConstructor(ViewGroup.class, Context.class, BannerConfig.class,
                    AdPlatConfig.class, AdAdapterListener.class);
            baseBannerAdapter = (BannerAdapterBase) cons.newInstance(adView, ctx, config, mAdPlatConfig,
                    this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseBannerAdapter;
    }


    /**
     * 展示banner
     */
    public void show(boolean screenLocked) {
        // screenLocked is ignored; both overloads behave the same.
        show();
    }

    /**
     * 展示banner
     */
    public void show() {
        log("show banner");
        // close() finishes the old adapter and sets adView to null, so the check below always
        // builds a fresh container for each show.
        close();
        if (adView == null) {
            adView = new BannerContainer(ctx);
        }
        adView.setVisibility(View.VISIBLE);
        isCloseBanner = false;
        AdsController.getInstance().fbBannerRota = true;
        showCacheBanner();
    }

    /**
     * 请求Banener
     */
    public void load() {
        // Later calls return at once, even after close().
        if (isLoad) {
            return;
        }
        isLoad = true;
        loadBanner();
    }

    /**
     * 销毁banner
     */
    public void close() {
        log(" close ");
        if (adapter != null) {
            log(" destory adapter plat：" + adapter.getAdPlatId());
            // The price is reported before finish(), and the field is cleared afterwards so no
            // later call reaches a finished adapter.
            adapter.reportJhAdvPrice();
            adapter.finish();
            adapter = null;
        }
        if (adView != null) {
            adView.removeAllViews();
            // The container is detached from whatever layout the host added it to, so the next
            // show() hands out a new, unattached container.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            adView = null;
        }
        super.close();
        isCloseBanner = true;
    }

    /**
     * 获取展示adView
     */
    public RelativeLayout getAdView() {
        return adView;
    }

    public boolean onBackPressed() {
        if (adapter != null) {
            return adapter.onBackPressed();
        }
        return false;
    }

    public void pause() {
        log(" pause ");
        if (adapter != null) {
            adapter.onPause();
        }
        // The shown adapter stays set, only paused, so resume() can call onResume() on it.
        super.close();
        canOnResume = true;
    }

    public void resume() {
        log(" resume ");
        if (adapter != null) {
            adapter.onResume();
        }
        // Redisplay happens only for a pause followed by a resume while the banner is open; for
        // example show, pause, resume replays the cache, but close, pause, resume does not.
        if (canOnResume) {
            if (!isCloseBanner) {
                super.close();
                showCacheBanner();
            }
        }
        canOnResume = false;
    }

    @Override
    public View getBannerRootView() {
        return adView;
    }


    @Override
    public void onBidPrice(BannerAdapterBase baseBannerAdapter) {
        // Only C2S-bidding adapters with a positive price enter the bid; a price of 0 or below is
        // dropped with a log line.
        if (baseBannerAdapter == null || !baseBannerAdapter.isC2SBidding() ||
                (baseBannerAdapter.getAdPrice() <= 0)) {
            log("onBidPrice adapter " + baseBannerAdapter + " adapter null  or  no c2s bid  " +
                    "or  price <= 0");
            return;
        }
        onC2SBidPrice(baseBannerAdapter);
    }

    @Override
    public void onReceiveAdSuccess(BannerAdapterBase baseBannerAdapter) {
        log("onReceiveAdSuccess adapter " + baseBannerAdapter.getAdPlatId());
        callbackListener.onReceiveAdSuccess();
        // The boxed Integer makes remove match the plat id as a value rather than as a list index;
        // the adapter is then cached under its plat id, replacing any earlier one from the same
        // plat.
        requestBannerPlatIdAdapters.remove(Integer.valueOf(baseBannerAdapter.getAdPlatId()));
        cacheBannerAdapters.put(baseBannerAdapter.getAdPlatId(), baseBannerAdapter);
        // Bidding adapters and ones that already timed out do not advance the waterfall.
        if (!baseBannerAdapter.isBidding() && !baseBannerAdapter.isTimeOut()) {
            notifyWFReqCallBack(true);
        }
        setAllRequestFailCount(0L);
        // While the banner is closed the success only fills the cache, which the next show() draws
        // on.
        if (!isCloseBanner) {
            checkNeedShowBanner();
        }
    }

    @Override
    public void onReceiveAdFailed(BannerAdapterBase baseBannerAdapter, String error) {
        log("onReceiveAdFailed adapter " + baseBannerAdapter.getAdPlatId() + " error " + error);

        // A "requestTimeOut" error keeps the adapter pending and unfinished, so it can still
        // deliver a late success; any other error drops and finishes it.
        if (!TextUtils.equals("requestTimeOut", error)) {
            requestBannerPlatIdAdapters.remove(Integer.valueOf(baseBannerAdapter.getAdPlatId()));
            baseBannerAdapter.finish();
        }
        // Every non-bidding failure, timeout included, is reported to the waterfall.
        if (!baseBannerAdapter.isBidding()) {
            notifyWFReqCallBack(false);
        }
        checkBannerAllRequestFail();
    }

    @Override
    public void notifyReceiveAdFailed(String error) {
        callbackListener.onReceiveAdFailed(error);
    }

    @Override
    public void onReceiveAdFailDeadLineTimeOut(BannerAdapterBase baseBannerAdapter) {
        // At the deadline the adapter stops counting as pending before the all-failed check runs.
        requestBannerPlatIdAdapters.remove(Integer.valueOf(baseBannerAdapter.getAdPlatId()));
        checkBannerAllRequestFail();
    }

    @Override
    public void onShowAd(BannerAdapterBase baseBannerAdapter) {
        log("onShowAd");
        // Show events after close(), when adView is null, are ignored and the adapter is not
        // adopted.
        if (adView == null || ctx == null || config == null) {
            return;
        }
        // A different adapter replacing the shown one has its price reported and is finished; a
        // repeat event from the same adapter keeps it.
        if (adapter != null && adapter != baseBannerAdapter) {
            log("onShowAd destory last show banner：" + baseBannerAdapter.getAdPlatId());
            adapter.reportJhAdvPrice();
            adapter.finish();
            adapter = null;
        }
        adapter = baseBannerAdapter;
        callbackListener.onShowAd();
        log("onShowAd show adapter " + adapter.getAdPlatId());
    }

    @Override
    public void onClickAd(BannerAdapterBase baseBannerAdapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BannerAdapterBase baseBannerAdapter) {
        callbackListener.onCloseAd();
    }
}
