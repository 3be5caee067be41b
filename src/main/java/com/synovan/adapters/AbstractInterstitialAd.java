/*
 * Base for interstitial ad adapters that drives one ad request through the state kept in mState.
 * startLoadHotSplash checks preconditions, moves to STATE_REQUEST, arms a timeout on a main-looper
 * Handler and hands startRequestAd to AdManager's async task. Subclasses report back through
 * notifyRequestAdSuccess or notifyRequestAdFail, which are posted to the same Handler. The delayed
 * failure and the timeout act only while mState is STATE_REQUEST and then leave it, so only the
 * first of them takes effect. For bidding, handleBidder and notifyBidPrice set the bid price, and
 * a separate bid timeout reports a zero price when no price arrives.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdManager;
import app.ads.AdsLogger;
import app.ads.NumCountManager;
import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.AdEventListener;

/**
 * <p>抽象类，定义所有Ad 定义公共方法与逻辑</p>
 */
public abstract class AbstractInterstitialAd extends BaseAdAdapter {

    // 是否停止加载
    private boolean mStopLoad = false;
    /**
     * Container the ad view goes into; each addAdView call clears it before adding, so a new ad
     * replaces the old one.
     */
    public ViewGroup rootView;
    /**
     * Bound to the main looper; both timeouts and the delayed success and failure callbacks run on
     * it, and stopLoad clears everything queued on it.
     */
    private Handler mHandler;

    /**
     * Receives the load, bid, show, click and close callbacks; it may be null, so each call site
     * checks it first.
     */
    public AdEventListener coreListener;
    // 第一次请求的时间
    private long mFirstRequestTime;

    /**
     * Only stores its arguments and creates the main-looper handler; adzConfig must be an
     * InterstitialConfig for the cast in getCountDown to work.
     */
    public AbstractInterstitialAd(ViewGroup root, Context ctx, BannerConfig adzConfig, AdPlatConfig config,
                                  AdEventListener coreListener) {
        this.ctx = ctx;
        this.rootView = root;
        this.adzConfig = adzConfig;
        this.adPlatConfig = config;
        mHandler = new Handler(Looper.getMainLooper());
        this.coreListener = coreListener;
    }

    /**
     * 增加广告view，居中显示
     */
    public void addAdView(View view) {
        // Full width and a fixed height of 50 dp converted to pixels, centred in a RelativeLayout
        // parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx, 50.0f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addAdView(view, layoutParams);
    }

    @Override
    public void checkReceiveBidResult(boolean isSuccess, double secondPrice, String errorMsg, Map<String, Object> extInfo) {
        // Forwards the result only once: receiveBidResult sets isReceiveBidResult, so any later
        // call here is dropped.
        if (!isReceiveBidResult) {
            receiveBidResult(isSuccess, secondPrice, errorMsg, extInfo);
        }
    }

    @Override
    public void finish() {
        // 清除缓存
        onFinishClearCache();
    }

    public double getCountDown() {
        // A negative configured countdown falls back to 5, so -1 gives 5.0; zero and positive
        // values are returned unchanged.
        double jumpBtnCountTime = ((InterstitialConfig) adzConfig).countDown;
        return jumpBtnCountTime < 0 ? 5 : jumpBtnCountTime;
    }

    /**
     * 判断广告展示次数是否触发
     */
    @Override
    public Double getShowNumPercent() {
        AdsLogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // unitId平台
        String typeKey = adzConfig.adzId + "_" + adPlatConfig.platId;
        // type 2 为插全屏
        typeKey = typeKey + "_2";
        // The key joins ad zone id, platform id and the fixed type 2, so adzId 10 and platId 5
        // give 10_5_2; the count stored for that key is divided by the platform's configured
        // percent.
        return NumCountManager.getInstance().getNumCount(typeKey) / adPlatConfig.percent; // 触发率
    }

    /**
     * 处理请求广告的业务
     */
    @Override
    public boolean handle(int defaultIndex) {
        // Both paths return false. For C2S without a preload bid, handleBidder has already started
        // the load, so here the request is only reported and success signalled; otherwise the load
        // starts now.
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        // 请求广告
        startLoadHotSplash();
        return false;
    }

    /**
     * 开始参与RTB竞价
     */
    @Override
    public BidRequest handleBidder() {
        // The timeout flag and price are reset at the start of each bidding round, so values from
        // an earlier round do not carry over.
        isBidTimeOut = false;
        setBidAdPrice(0);
        // preLoadBid returns null here; a subclass that overrides it supplies the preload bid
        // request.
        BidRequest bidRequest = preLoadBid();
        if (bidRequest != null) {
            notifyBidPriceRequest();
        }
        // 并行的时候 马上开始开启倒计时
        if (AdsBidType.C2S == getBiddingType()) {
            if (isPreLoadBid()) {
                // 没有预加载竞价请求时立即超时
                int outTime = bidRequest != null ? getReqOutTime() : 0;
                // With no preload request the delay is 0, so BidTimeDownRunnable runs on the next
                // pass of the main loop and reports a zero price.
                mHandler.postDelayed(BidTimeDownRunnable, outTime);
            } else {
                // 不需要预加载的，直接开始请求
                startLoadHotSplash();
            }
        }
        return bidRequest;
    }

    /**
     * Default of no preload request, which makes handleBidder skip notifyBidPriceRequest and time
     * a preload C2S bid out at once.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    // 出价成功
    public void notifyBidPrice(double secondPrice) {
        if (!isBidding()) {
            return;
        }
        // Prices are ignored once either timeout has fired, so a late price cannot replace the
        // zero price already reported.
        if (isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            // A price has arrived, so the pending bid and load timeouts must not later report a
            // zero price or a timeout failure.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        AdsLogger.LogDByDebug(" Bidding 返回价格: " + secondPrice + " 底价: " + floorPrice);
        setBidAdPrice(secondPrice);
        // 竞价成功
        if (secondPrice >= floorPrice) {
            notifyBidPriceRequestSuccess();
        } else {
            // Below the floor but above zero, the bid is reported as made and then settled at once
            // as lost at the floor plus a random amount under 0.01; floor 1.0 and price 0.8 give a
            // loss at about 1.0 to 1.01.
            if ((secondPrice > 0.0D)) {
                notifyBidPriceRequestSuccess();
                receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<String, Object>());
            } else {
                // 失败
                notifyReportBidPriceRequestFail("price 0");
            }
            // Any price below the floor leaves the adapter with a bid price of 0.
            setBidAdPrice(0);
        }
        // The listener is told in every branch and reads the price set above.
        if (coreListener != null) {
            coreListener.onBidPrice(AbstractInterstitialAd.this);
        }
    }

    /**
     * 把广告view添加到rootView
     */
    public void addAdView(final View adView, final RelativeLayout.LayoutParams params) {
        // After the load has timed out, a late ad view is dropped instead of shown.
        if (isTimeOut) {
            AdsLogger.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }
        if (adView == null) {
            AdsLogger.LogDByDebug(this.getClass().getSimpleName() + "addAdView adView is null");
            return;
        }

        if (rootView == null) {
            AdsLogger.LogDByDebug(this.getClass().getSimpleName() + "addAdView rootView is null");
            return;
        }

        // On the main thread the view is swapped directly; from another thread it is posted to the
        // UI thread, and only when ctx is an Activity that is not finishing.
        if (Looper.myLooper() == Looper.getMainLooper()) { // 在主线程
            rootView.removeAllViews();
            rootView.addView(adView, params);
        } else { // 在子线程
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeAllViews();
                        rootView.addView(adView, params);
                    }
                });
            }
        }
    }

    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(AbstractInterstitialAd.this);
        }
    }

    public void notifyCloseAd() {
        AdsLogger.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
        adsOnInsertCloseNewEvent();
        // Back to STATE_START, so a delayed failure or timeout still queued for the finished
        // request finds mState no longer STATE_REQUEST and does nothing.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(AbstractInterstitialAd.this);
        }
    }

    @Override
    public void notifyRequestAdFail(final String error) {
        // Delivery waits 500 ms if the request began less than 500 ms ago and is otherwise
        // immediate: a failure 200 ms after the start is handled 500 ms later, and one at 800 ms
        // is handled at once.
        long delayTime = 500;
        if ((System.currentTimeMillis() - mFirstRequestTime) >= delayTime) {
            delayTime = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, delayTime);
    }

    /**
     * 延迟处理请求失败
     */
    private void delayFail(String error) {
        // Only the first outcome of a pending request is handled; a success, timeout or earlier
        // failure has already moved mState away from STATE_REQUEST.
        if (mState != STATE_REQUEST) {
            AdsLogger.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + error);
        // 并行广告
        if (AdsBidType.C2S == getBiddingType() && !isPreLoadBid()) {
            // For C2S without preload, a failed load counts as a zero bid sent through onBidPrice
            // instead of a request failure.
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(AbstractInterstitialAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(error);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(AbstractInterstitialAd.this, error);
            }
        }
        // Loads outside bidding also record the failed request outcome.
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    private void setLoadFail(String reason) {
        mState = STATE_FAIL;
    }

    public void notifyRequestAdSuccess(double price) {
        // A success that carries a price is handled as a bid price, not as a load success.
        notifyBidPrice(price);
    }

    @Override
    public void notifyShowAd() {
        AdsLogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        // Once timed out, the show is not reported.
        if (isTimeOut) {
            return;
        }
        notifyShowAd(null, 0);
    }

    /**
     * 上报展示错误
     */
    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    @Override
    public abstract boolean isLoaded();

    /**
     * 结束时清理缓存
     */
    public abstract void onFinishClearCache();

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String errorMsg, Map<String, Object> extInfo) {
        // Set before delegating, so checkReceiveBidResult drops any later result.
        isReceiveBidResult = true;
        super.receiveBidResult(isWin, winnerPrice, errorMsg, extInfo);
    }

    /**
     * 开始获取插屏广告
     */
    public void startLoadHotSplash() {
        // A missing or finishing Activity, or a prior stopLoad, ends in STATE_FAIL without any
        // listener callback.
        mState = STATE_START;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        // The request-permission check applies only outside bidding and the four-limit check only
        // to WTF; both failures reach the listener 300 ms later through notifyOnReceiveAdFailed.
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }

        // The start time feeds the 500 ms minimum in notifyRequestAdSuccess and
        // notifyRequestAdFail. mState must be STATE_REQUEST before the timeout is armed and the
        // request starts, because those callbacks act only in that state.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        // 开启超时倒计时
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        // 开始请求广告
        AdManager.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // startRequestAd runs inside the task handed to AdManager; true means the request
                // was sent.
                boolean status = startRequestAd();
                if (status) {
                    //支持并行广告 真实发送请求
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                        // 普通广告 只有可以缓存预加载 才会在开始请求的时候去预处理
                    } else if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        // For WTF the count is set to 0 when the request is sent and to 1 in
                        // delaySuccess.
                        setNumCount(0);
                    }
                } else {
                    // A request that fails to start ends without onReceiveAdFailed; C2S adapters
                    // still report their current bid price.
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(AbstractInterstitialAd.this);
                        }
                    }
                    // 移除超时 发生错误了
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });
    }

    @Override
    public abstract void startShowAd();

    @Override
    public void notifyRequestAdSuccess() {
        long delayTime = 500;
        if ((System.currentTimeMillis() - mFirstRequestTime) >= delayTime) {
            delayTime = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);
    }

    private void delaySuccess() {
        // Outside bidding a success is taken only while the request is pending; a bidding adapter
        // accepts it in any state, including after a timeout.
        if (mState != STATE_REQUEST && !isBidding()) {
            AdsLogger.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        AdsLogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(AbstractInterstitialAd.this);
        }
        // 非预加载 和支持预加载的 需要
        reportRequestAdScucess();
        //简单计数
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }

    /**
     * Load timeout armed by startLoadHotSplash for getReqOutTime ms. For a bidding adapter without
     * preload it first sets isTimeOut, which makes addAdView, notifyShowAd and notifyBidPrice
     * ignore later results, and reports a zero price before the state check below.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }
            AdsLogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(AbstractInterstitialAd.this);
                }
            }
            // The failure part runs only if no success or failure has ended the request.
            if (mState != STATE_REQUEST) {
                AdsLogger.LogD(this.getClass().getSimpleName() + "splash notifyRequestAdFail 已触发过回调，不重复接收");
                return;
            }
            mState = STATE_FAIL;
            if (AdsBidType.C2S == getBiddingType() && !isPreLoadBid()) {
                //超时的处理最后
                recordAdReqInterReceiveMessage(false);
            } else {
                reportTimeOutFail();
            }
        }
    };

    private void notifyOnReceiveAdFailed(final String error) {
        // Fixed 300 ms delay; sets STATE_FAIL and tells the listener, but reports no request
        // failure.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(AbstractInterstitialAd.this, error);
                }
            }
        }, 300);
    }

    public void notifyShowAd(String platId, int posId) {
        AdsLogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        if (coreListener != null) {
            coreListener.onShowAd(AbstractInterstitialAd.this);
        }
        reportShowAd(platId, posId);
    }

    @Override
    public void stopLoad() {
        mStopLoad = true;
        // Removes every pending Runnable, so armed timeouts and queued success or failure
        // callbacks never run.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Bid timeout posted by handleBidder for preload C2S bids, and cancelled by notifyBidPrice
     * when a price arrives. Otherwise it marks isBidTimeOut, so later prices are ignored, and
     * reports a zero price.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // 标记竞价超时
            isBidTimeOut = true;
            AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run inter : " + adPlatConfig.platId);
            // 代表竞价失败 那么把价格傳進去
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(AbstractInterstitialAd.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    /**
     * 发起广告请求，返回是否成功发起
     */
    public abstract boolean startRequestAd();
}
