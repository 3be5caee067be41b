/*
 * Runs one interstitial group in an exploratory-price setup: it builds interstitial adapters by
 * reflection, relays their events to an InterstitialListener2, and reports group load results and
 * closes to an optional AdGroupCallback. When a group request ends, notifyGroupRequestEnd marks
 * success and resets the try counter, or counts the failure and then schedules a retry or stops,
 * depending on the group type. A close starts a new request only when the status is default and
 * the close did not come from an advance show. Failed or impossible shows are turned into a close
 * posted on mHandler.
 */
package ad.controller;

import android.content.Context;
import android.content.Intent;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.BaseInterstitialAdapter;
import com.utils.ExploratoryPriceRequestStatus;
import app.ads.AdsLogger;
import ads.AdsController;
import ad.config.InterstitialConfig;
import ad.config.AdPlatConfig;
import app.ads.listeners.InterstitialListener2;
import app.ads.listeners.AdGroupCallback;
import app.ads.listeners.InterstitialCallback;

import java.lang.reflect.Constructor;

/**
 * 插屏探价组控制器
 */
public class DauInterstitialExploratoryController extends DauGroupExploratoryController implements InterstitialCallback {

    private String TAG = "DAUInterstitialExploratoryController";

    private InterstitialListener2 callbackListener;

    private Context ctx;

    /**
     * May be null; every use checks it first, and a null listener only skips the group callbacks.
     */
    private volatile AdGroupCallback dauExploratoryAdListener;

    public DauInterstitialExploratoryController(InterstitialConfig mConfig, Context ctx, InterstitialListener2 mCallbackListener, AdGroupCallback mAdLoadListener) {
        // Type "inters" is set and its adapter classes fetched before super.init(ctx) runs.
        this.config = mConfig;
        this.ctx = ctx;
        this.callbackListener = mCallbackListener;
        this.dauExploratoryAdListener = mAdLoadListener;
        AdType = "inters";
        adapters = AdsController.getInstance().getAdapterClass().get(AdType);
        mConfig.AdType = AdType;
        super.init(ctx);
    }

    private void log(String log) {
        AdsLogger.LogDByDebug(TAG + "-" + log);
    }

    /**
     * 构造广告适配器，失败时返回null
     */
    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clsName, AdPlatConfig mAdPlatConfig) {
        BaseInterstitialAdapter baseInterstitialAdapter = null;
        try {
            // Needs a public constructor taking exactly (Context, InterstitialConfig,
            // AdPlatConfig, InterstitialCallback); any reflection or cast failure is printed and
            // null is returned.
            Constructor cons = clsName.getConstructor(Context.class, InterstitialConfig.class, AdPlatConfig.class,
                    InterstitialCallback.class);
            baseInterstitialAdapter = (BaseInterstitialAdapter) cons.newInstance(ctx,
                    config, mAdPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseInterstitialAdapter;
    }


    /**
     * 释放
     */
    public void close() {
        super.close();
    }

    /**
     * 暂停
     */
    public void pause() {
        super.pause();
    }

    /**
     * 恢复
     */
    public void resume() {
        super.resume();
    }

    /**
     * 横竖屏切换
     */
    public void onConfigChanged(int newOrientation) {
    }



    /**
     * 展示
     */
    public void show() {
        // Without a config nothing happens and no close is synthesized.
        if (config == null) {
            return;
        }
        if (isLoaded()) {
            log(" show ");
            super.show(new ShowListener() {
                @Override
                public void onAdFailedToShow(String s) {
                    log("onAdFailedToShow error " + s);
                    // The listener gets the show error, then a close is synthesized so the group's
                    // close path and re-request logic still run.
                    callbackListener.onReceiveAdFailed(s);
                    notifyExploratoryOnCloseAdOnce();
                }

                @Override
                public void onAdSuccessShow() {
                    // Cancelled in onShowAd, so TimeShowRunnable only runs if the ad is not shown
                    // within getShowOutTime().
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });

        } else {
            log(" show false to load ");
            // Nothing is loaded: the listener gets no error, only the synthesized close.
            notifyExploratoryOnCloseAdOnce();
        }
    }


    @Override
    public void onReceiveAdSuccess(BaseInterstitialAdapter baseInterstitialAdapter) {
        if (baseInterstitialAdapter != null) {
            log("int onReceiveAdSuccess  adapter getAdPrice " +
                    baseInterstitialAdapter.getAdPrice() + " plat：" + baseInterstitialAdapter.getAdPlatId());
        }
        // The base class records the adapter before the listener is told.
        super.onAdLoaded(baseInterstitialAdapter);
        callbackListener.onReceiveAdSuccess();
    }


    @Override
    public void onReceiveAdFailed(BaseInterstitialAdapter baseInterstitialAdapter, String error) {
        super.onAdFailedToLoad(baseInterstitialAdapter, error);

    }

    @Override
    public void onClickAd(BaseInterstitialAdapter baseInterstitialAdapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseInterstitialAdapter baseInterstitialAdapter) {
        // The adapter is null when the close was synthesized by notifyExploratoryOnCloseAdOnce,
        // and that null is passed on to the base class too.
        log("onCloseAd 提前展示：" + isOutAdvanceShowController());
        super.onAdClosed(baseInterstitialAdapter);
        callbackListener.onCloseAd();
        if (dauExploratoryAdListener != null) {
            dauExploratoryAdListener.onAdClose(this);
        }
        // 探价缓存业务逻辑
        if (isExploratoryPriceRequestDefault()) {
            if (!isOutAdvanceShowController()) {
                setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                requestAdapters();
            }
        }
        // Cleared on every close, so only the close that directly follows an advance show is
        // exempt from re-requesting.
        setOutAdvanceShowController(false);
    }

    @Override
    public void onShowAd(BaseInterstitialAdapter baseInterstitialAdapter) {
        if (baseInterstitialAdapter != null) {
            log("int show onShowAd  adapter getAdPrice " +
                    baseInterstitialAdapter.getAdPrice() + " plat：" + baseInterstitialAdapter.getAdPlatId());
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        callbackListener.onShowAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBidPrice(BaseInterstitialAdapter baseInterstitialAdapter) {
        super.onAdBidPrice(baseInterstitialAdapter);
    }


    /**
     * Posting defers onCloseAd(null) to a later pass of mHandler, so it runs after the current
     * show call has returned.
     */
    private void notifyExploratoryOnCloseAdOnce() {
        log("notifyExploratoryOnCloseAdOnce 提前展示：" + isOutAdvanceShowController());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onCloseAd(null);
            }
        });
    }


    @Override
    public void notifyGroupRequestEnd() {
        // The group counts as loaded if a bid succeeded or any adapter is loaded.
        boolean load = isLoadBidStatus() || isLoaded();
        log("notifyGroupRequestEnd AdState " + AdState + " adzCode：" + config.adzCode + " " +
                getExploratoryPriceMode() + " groupType：" + config.groupType +
                " isCanStartRetryRequest " + isCanStartRetryRequest() +
                " isMinimumExploratoryPriceGroup " + isMinimumExploratoryPriceGroup() +
                " getCurrentTryTimes " + getCurrentTryTimes() + " getExploratoryPriceRequestStatus " + getExploratoryPriceRequestStatus());
        if (load) {
            log("1 notifyGroupRequestEnd load true bestPrice " + getBestPrice());
            // Success clears the try counter, so a later failure round starts counting again from
            // one.
            resetCurrentTryTimes();
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST_SUCCESS);
            if (dauExploratoryAdListener != null) {
                dauExploratoryAdListener.onAdLoadSuccess(this);
            }
        } else {
            // The counter rises before it is read, so for groupType 1 the first failure waits
            // 30000 ms, the second 60000 ms and the third 90000 ms, with no cap.
            addCurrentTryTimes();
            if (config.groupType == 1) {
                setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                // 间隔：次数 * 30000
                int tryTime = 30000 * getCurrentTryTimes();
                log("2 notifyGroupRequestEnd load false nextRequestTime " + tryTime);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAdapters();
                    }
                }, tryTime);
            } else {
                // Because the counter was raised first, this allows immediate retries after the
                // first and second failures; on the third failure the count is 3 and the code
                // falls through.
                if (isCanStartRetryRequest() && (getCurrentTryTimes() <= 2)) {
                    log("4 notifyGroupRequestEnd load false");
                    setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestAdapters();
                        }
                    });
                } else if (isMinimumExploratoryPriceGroup()) {
                    log("5 最底层探价组 重请求失败需间隔30s继续请求 ");
                    setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestAdapters();
                        }
                    }, 30000L);
                } else {
                    log("6 notifyGroupRequestEnd load false 请求结束 " + "getCurrentTryTimes " + getCurrentTryTimes());
                    // Any other group stops retrying and its status goes back to DEFAULT.
                    setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.DEFAULT);
                }
            }
            // The group listener hears of every failed round, including those that will retry.
            if (dauExploratoryAdListener != null) {
                dauExploratoryAdListener.onAdLoadFail("load error", this);
            }
        }

    }

    /**
     * 提前展示
     */
    public void exploratoryAdvanceShow() {
        // tryExploratoryAdvanceShow gets a listener like the one in show(): a failure reports the
        // error and clears the advance-show flag so the next close is handled normally, and a
        // success starts the show timer.
        log("try advance show ");
        tryExploratoryAdvanceShow(new ShowListener() {
            @Override
            public void onAdFailedToShow(String s) {
                log("提前展示失败 error " + s);
                callbackListener.onReceiveAdFailed(s);
                setOutAdvanceShowController(false);
            }

            @Override
            public void onAdSuccessShow() {
                log("提前展示动作成功发起 onAdSuccessShow ");
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }
        });
    }
}
