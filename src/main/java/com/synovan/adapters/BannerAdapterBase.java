/*
 * Runs one banner ad request for a listener. `handle` or `handleBidder` starts a load, a subclass
 * reports back through the notify methods, and each outcome is passed to `coreListener` on the
 * main thread. Three timers share the main-looper `mHandler`: a per-request monitor that turns a
 * stalled request into a "requestTimeOut" failure, a 60-second deadline that ends the adapter,
 * and, for preloaded C2S bidding, a bid countdown. Volatile flags let success reach the listener
 * once and failure only if no success came first. `isDeadlineTimeout` or a finishing Activity
 * makes later callbacks return early.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bidding.BidRequest;
import com.common.common.utils.CommonUtil;
import com.utils.AdsBidType;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.BannerContainer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public abstract class BannerAdapterBase extends BaseAdAdapter {
    /**
     * 60 * 1000 ms is 60 seconds. `startLoadBanner` arms it only after `startRequestAd` returns
     * true; success or a real (non-timeout) failure cancels it.
     */
    private final long FINAL_DEADLINE_TIMEOUT = 60 * 1000;
    public BannerContainer rootView;
    public AdAdapterListener coreListener;
    /**
     * Set only when the deadline path runs, and nothing here resets it; from then on
     * `isRequestClose` is true, so show, success, fail and bid-price notifications return early.
     */
    private volatile boolean isDeadlineTimeout;
    /**
     * Bound to the main looper, so every timer runnable and every listener callback posted through
     * it runs on the UI thread.
     */
    private Handler mHandler;
    /**
     * `isBackRequestSuccess` and `isBackRequestFail` make the controller hear success at most once
     * and failure at most once, and never failure after success.
     */
    private volatile boolean isBackRequestSuccess = false;
    private volatile boolean isBackRequestFail = false;

    public BannerAdapterBase(ViewGroup contains, Context context,
                             BannerConfig adzConfig, AdPlatConfig platConfig,
                             AdAdapterListener adapterListener) {
        ctx = context;
        this.adzConfig = adzConfig;
        adPlatConfig = platConfig.deepClone();
        // The passed group must be a `BannerContainer`, or this cast throws `ClassCastException`.
        this.rootView = (BannerContainer) contains;
        coreListener = adapterListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isHighMemoryBanner() {
        return false;
    }

    private void bannerLog(String msg) {
        AdsLogger.LogDByDebug(getClass().getSimpleName() + " " + getAdPlatId() + msg);
    }

    /**
     * 切换成功广告根view
     *
     * @param rootView
     */
    @Override
    public void switchRootView(View rootView) {
        this.rootView = (BannerContainer) rootView;
    }

    /**
     * In request-and-load mode the ad counts as loaded already, so the request and its success are
     * reported at once without calling `startRequestAd`; otherwise the normal load path runs and
     * its boolean is returned.
     */
    @Override
    public boolean handle(int setTime) {
        if (isRequestAndLoad()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        } else {
            return startLoadBanner();
        }
    }

    @Override
    public void finish() {
        // Subclass cleanup runs on the UI thread: directly when already there, otherwise posted
        // through the Activity; it is skipped if the Activity is finishing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onFinishClearCache();
        } else {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFinishClearCache();
                    }
                });
            }
        }
        // Cleared right after the cleanup is scheduled, so the null checks in the notify methods
        // stop all further listener callbacks, even before a posted cleanup has run.
        coreListener = null;
    }

    @Override
    public void notifyShowAdError(int errorId, String message) {
        reportShowAdError(errorId, message);
    }

    /**
     * 获取竞价请求
     *
     * @return
     */
    @Override
    public BidRequest handleBidder() {
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            // 上报竞价请求发出
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {
                // 开始计时 等待竞价价格返回
                int timeOut = reqOutTime;
                if (bidRequest == null) {
                    timeOut = 0;
                }
                mHandler.postDelayed(BidTimeDownRunnable, timeOut);
            } else {
                startLoadBanner();
            }
        }
        return bidRequest;
    }

    public abstract void onFinishClearCache();

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * `ctx` must be an Activity or the cast throws; a null `ctx` counts as closed, the same as a
     * fired deadline or a finishing Activity.
     */
    private boolean isRequestClose() {
        boolean isClose = false;
        if (isDeadlineTimeout || ctx == null || ((Activity) ctx).isFinishing()) {
            isClose = true;
        }
        return isClose;
    }

    public void notifyCloseAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        reportJhAdvPrice();
        if (coreListener != null) {
            coreListener.onCloseAd(BannerAdapterBase.this);
        }
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    /**
     * Dropped once the request is closed, so a late impression after the deadline is neither
     * reported nor forwarded.
     */
    public void notifyShowAd(String ext, int format) {
        if (isRequestClose()) {
            return;
        }
        AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(ext, format);
        if (coreListener != null) {
            coreListener.onShowAd(BannerAdapterBase.this);
        }
    }

    /**
     * Only the first bid result gets through, because `receiveBidResult` sets `isReceiveBidResult`
     * before delegating.
     */
    @Override
    public void checkReceiveBidResult(boolean winOrLose, double bidPrice, String remark, Map<String,
            Object> extra) {
        if (!isReceiveBidResult) {
            receiveBidResult(winOrLose, bidPrice, remark, extra);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, String lossReason, Map<String, Object> extraParams) {
        bannerLog("win " + win + " winnerPrice " + winnerPrice + " loseReason " + lossReason);
        isReceiveBidResult = true;
        super.receiveBidResult(win, winnerPrice, lossReason, extraParams);
    }

    /**
     * 点击ad
     */
    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(BannerAdapterBase.this);
        }
    }

    /**
     * Both timers are cancelled before reporting, so neither the monitor nor the deadline can fire
     * a failure after this success. For `WTF` bidding the request count is set to 1 and recorded
     * as received.
     */
    @Override
    public void notifyRequestAdSuccess() {
        bannerLog(" notifyRequestAdSuccess");
        if (isRequestClose()) {
            return;
        }
        removeDeadlineShowTimeOut();
        removeBannerRequestMonitorTaks();
        if (AdsBidType.WTF == getBiddingType()) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
        reportRequestAdScucess();
        notifyControllerAdSuccess();
    }

    @Override
    public void requestTimeOut() {
        bannerLog(" requestTimeOut ");
    }

    /**
     * After the monitor has set `isTimeOut`, any later real failure goes to the deadline path,
     * which ends the adapter. The monitor's own "requestTimeOut" leaves the deadline armed, so a
     * late success can still cancel it and reach the listener, because only the failure flag has
     * been set.
     */
    @Override
    public void notifyRequestAdFail(String reason) {
        bannerLog(" notifyRequestAdFail：" + reason);
        if (isRequestClose()) {
            return;
        }
        if (isTimeOut() && !TextUtils.equals("requestTimeOut", reason)) {
            removeDeadlineShowTimeOut();
            notifyOnReceiveAdFailDeadLineTimeOut();
            return;
        }
        if (!TextUtils.equals("requestTimeOut", reason)) {
            removeDeadlineShowTimeOut();
        }
        removeBannerRequestMonitorTaks();
        if (!isBidding() || isRequestAndLoad()) {
            // 竞价不记录请求次数
            recordAdReqInterReceiveMessage(false);
        }
        reportRequestAdFail(reason);
        notifyControllerAdFail(reason);
    }

    /**
     * 获取图片的点击位置
     * @return
     */
    @Override
    public String getBannerClickPos() {
        if (rootView == null) {
            return "";
        }
        float x = rootView.getBanner_X() / rootView.getWidth();
        float y = rootView.getBanner_Y() / rootView.getHeight();
        DecimalFormat df = new DecimalFormat("0.000");//格式化小数
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');// 小数点使用'.'
        df.setDecimalFormatSymbols(dfs);
        String s = df.format(x);//返回的是String类型的
        String e = df.format(y);
        return s + "," + e;
    }

    /**
     * 先初始化配置在使用该方法
     *
     * @return banner 失败刷新时间
     */
    public int getBannerFailTime() {
        return new Double(((BannerConfig) adzConfig).banRefreshTime * 1000).intValue();
    }

    /**
     * 先初始化配置再使用该方法
     *
     * @return
     */
    public int getBannerRefreshTime() {
        int bannerTimeSuccess = new Double(((BannerConfig) adzConfig).banRefreshTime * 1000).intValue();
        if (adPlatConfig.banShowTime > 0) {
            bannerTimeSuccess = (int) adPlatConfig.banShowTime * 1000;
        }
        return bannerTimeSuccess;
    }

    /**
     * Default layout: full width, 50 dp high, centred; -1 is `RelativeLayout.TRUE`.
     */
    public void addAdView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx, 50));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addAdView(view, params);
    }

    /**
     * Replaces whatever the container holds. Off the main thread the swap is posted to the UI
     * thread, and it is skipped if the Activity is finishing.
     */
    public void addAdView(View view, RelativeLayout.LayoutParams selfParams) {
        if (view == null) {
            bannerLog("addAdView adView is null");
            return;
        }
        if (rootView == null) {
            bannerLog("addAdView rootView is null");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rootView.removeAllViews();
            rootView.addView(view, selfParams);
        } else {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeAllViews();
                        rootView.addView(view, selfParams);
                    }
                });
            }
        }
    }

    /**
     * Default: no bid request. In `handleBidder` nothing is reported as sent, and a preloaded C2S
     * countdown then fires after 0 ms.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    /**
     * 开始广告请求
     *
     * @return 如果为true代表 正常请求 步骤
     */
    public abstract boolean startRequestAd();

    /**
     * The monitor is armed before the subclass request, so even a synchronous callback can cancel
     * it. The show and revenue callback flags reset for the new load. If `startRequestAd` returns
     * false, the monitor is cancelled at once; a bidding adapter also reports "request is no pre"
     * as a failure, and false is returned.
     */
    public boolean startLoadBanner() {
        // 计时超时
        putBannerRequestMonitorTask();
        setSdkShowCallback(false);
        setSdkRevenueCallback(false);
        if (startRequestAd()) {
            putDeadLineShowTimeOut();
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                // 非预加载的C2S在此上报竞价请求发出
                notifyBidPriceRequest();
            } else if (isCacheRequest()) {
                reportRequestAd();
            }
        } else {
            removeBannerRequestMonitorTaks();
            if (isBidding()) {
                // 开始请求出现问题 返回竞价失败
                notifyRequestAdFail("request is no pre");
            }
            return false;
        }
        return true;
    }

    private void putDeadLineShowTimeOut() {
        mHandler.postDelayed(deadLineTimeOutCheckRunnable, FINAL_DEADLINE_TIMEOUT);
    }

    private void removeDeadlineShowTimeOut() {
        mHandler.removeCallbacks(deadLineTimeOutCheckRunnable);
    }

    /**
     * Fires only if neither success nor a real failure cancelled it within 60 s; it ends the
     * adapter through the deadline path.
     */
    private Runnable deadLineTimeOutCheckRunnable = new Runnable() {

        @Override
        public void run() {
            bannerLog(" deadLine timeout finish " + adPlatConfig.platId);
            notifyOnReceiveAdFailDeadLineTimeOut();
        }
    };

    /**
     * 开始显示广告
     */
    @Override
    public abstract void startShowAd();

    /**
     * 通知管理类 请求成功
     */
    private void notifyControllerAdSuccess() {
        // The flag is set before dispatch, and the cache time is stamped at the moment of success.
        // The posted variant checks `coreListener` again because `finish` may have cleared it
        // meanwhile.
        if (coreListener != null && !isBackRequestSuccess) {
            isBackRequestSuccess = true;
            setCacheBannerTime(System.currentTimeMillis());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                coreListener.onReceiveAdSuccess(BannerAdapterBase.this);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (coreListener != null) {
                            coreListener.onReceiveAdSuccess(BannerAdapterBase.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 通知管理类 请求失败
     */
    private void notifyControllerAdFail(final String error) {
        // Suppressed once success was delivered or a failure was already sent. The bid countdown
        // also comes through here, so a timed-out bid and a later load failure produce one
        // callback.
        if (coreListener != null && !isBackRequestFail && !isBackRequestSuccess) {
            isBackRequestFail = true;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                coreListener.onReceiveAdFailed(BannerAdapterBase.this, error);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (coreListener != null) {
                            coreListener.onReceiveAdFailed(BannerAdapterBase.this, error);
                        }
                    }
                });

            }
        }
    }

    /**
     * Only passes the price to `notifyBidPrice`; load success is not reported here.
     */
    public void notifyRequestAdSuccess(double price) {
        bannerLog(" notifyRequestAdSuccess price");
        notifyBidPrice(price);
    }

    private void notifyOnReceiveAdFailDeadLineTimeOut() {
        // Set first so `isRequestClose` blocks every later notification while the listener is told
        // and `finish` runs on the main thread.
        isDeadlineTimeout = true;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (coreListener != null) {
                coreListener.onReceiveAdFailDeadLineTimeOut(BannerAdapterBase.this);
            }
            finish();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (coreListener != null) {
                        coreListener.onReceiveAdFailDeadLineTimeOut(BannerAdapterBase.this);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Sets `isBidTimeOut` so that a price arriving later is ignored. It records the failure and
     * goes straight to the controller, without `reportRequestAdFail`.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            bannerLog("TimeDownBideRequestRunnable run banner : " + adPlatConfig.platId);
            isBidTimeOut = true;
            recordAdReqInterReceiveMessage(false);
            notifyControllerAdFail("c2s bid time out");
        }
    };

    /**
     * 预加载竞价价格 预加载方式竞价由子类在合适的时机调用
     *
     * @param price
     */
    public void notifyBidPrice(double price) {
        // Ignored unless bidding, or once the bid timed out or the request is closed.
        if (!isBidding() || isBidTimeOut || isRequestClose()) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            // The price arrived in time, so the C2S countdown must not also fail the request.
            mHandler.removeCallbacks(BidTimeDownRunnable);
        }
        bannerLog(" Bidding 返回价格: " + price + " 底价: " + floorPrice);

        // A positive price is stored and reported. Unless the special floor config applies, it is
        // at once treated as a win at that price. For C2S the listener also gets `onBidPrice`.
        if (price > 0) {
            setBidAdPrice(price);
            // 上报保价成功
            notifyBidPriceRequestSuccess();

            if (!isSpecialBannerFloorPriceConfig()) {
                // 竞价返回后直接输赢广告播控
                receiveBidResult(true, price, "", new HashMap<String, Object>());
            }

            if (getBiddingType() == AdsBidType.C2S) {
                if (coreListener != null) {
                    coreListener.onBidPrice(BannerAdapterBase.this);
                }
            }
        } else {
            // Zero or negative prices count as a failed bid. Under C2S this also fails the request
            // through `notifyRequestAdFail`, which the "price 0" reason keeps out of the
            // timeout-only branch.
            setBidAdPrice(0);
            // 出错 则保价失败
            notifyReportBidPriceRequestFail("price 0");
            if (getBiddingType() == AdsBidType.C2S) {
                // 竞价下价格返回0 且视为竞价失败
                notifyRequestAdFail("price 0");
            }
        }
    }

    private Runnable bannerRequestMonitorTask = new Runnable() {
        @Override
        public void run() {
            // Set before `notifyRequestAdFail`, so any later real failure is treated as a
            // post-timeout failure and goes to the deadline path.
            isTimeOut = true;
            reportTimeOutFail();
            notifyRequestAdFail("requestTimeOut");
            requestTimeOut();
        }
    };


    private void removeBannerRequestMonitorTaks() {
        mHandler.removeCallbacks(bannerRequestMonitorTask);
    }

    /**
     * Every branch clears the same four report flags; they differ only in delay. Bidding outside
     * request-and-load uses `adzConfig.skipOutTime` seconds converted to milliseconds through
     * `PriceFormatter.toInt` with 3000 as its second argument; the other branches use
     * `reqOutTime`.
     */
    private void putBannerRequestMonitorTask() {
        if (isRequestAndLoad()) {
            canReportClick = false;
            canReportVideoCompleted = false;
            canReportRequestError = false;
            canReportShowError = false;
            mHandler.postDelayed(bannerRequestMonitorTask, reqOutTime);
        } else if (isBidding()) {
            canReportClick = false;
            canReportVideoCompleted = false;
            canReportRequestError = false;
            canReportShowError = false;
            int useTime = PriceFormatter.toInt(adzConfig.skipOutTime * 1000.0, 3 * 1000);
            mHandler.postDelayed(bannerRequestMonitorTask, useTime);
        } else {
            canReportClick = false;
            canReportVideoCompleted = false;
            canReportRequestError = false;
            canReportShowError = false;
            mHandler.postDelayed(bannerRequestMonitorTask, reqOutTime);
        }
    }


}
