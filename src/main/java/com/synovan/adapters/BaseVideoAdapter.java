/*
 * Drives one video ad placement through its load states (START, REQUEST, SUCCESS, FAIL) and
 * reports each outcome to coreListener. startloadVideo checks its guards, arms a request timeout
 * on a main-looper Handler, then runs the subclass's startRequestAd on a background task. Subclass
 * SDK callbacks come back through notifyRequestAdSuccess, notifyRequestAdFail and notifyBidPrice,
 * which switch to the main thread and use mState to drop late or duplicate results. Behaviour
 * branches on the bidding type (C2S, S2S, WTF). After a close, adapters that are neither bidding
 * nor in a new group reload themselves, and stopLoad cancels everything posted to the handler.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

import bidding.BidRequest;
import app.ads.AdsLogger;
import app.ads.AdManager;
import app.ads.FullScreenViewHelper;
import app.ads.FullScreenViewHelper.OnTouchCloseAdListener;
import app.ads.NumCountManager;
import ad.config.AdPlatConfig;
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;

public abstract class BaseVideoAdapter extends BaseAdAdapter {
    /**
     * Bound to the main looper, so every timeout, delayed notification and reload runs on the UI
     * thread; stopLoad clears everything posted to it.
     */
    private Handler mHandler;
    /**
     * Failures in a row: setLoadFail adds one and notifyAdSuccess resets it to 0.
     */
    private int mFailTime = 0;
    /**
     * Acts as no limit unless the config gives a positive value. With maxReqFailTimes 3, loads are
     * allowed while mFailTime is 0 to 3, so after the fourth failure in a row the fifth attempt
     * fails at once.
     */
    private double mMaxReqFailTimes = 9999999.0;
    /**
     * Set only by stopLoad; while true, every startloadVideo ends in STATE_FAIL.
     */
    private boolean mStopLoad = false;
    public AdCoreListener2 coreListener;
    /**
     * Time of the last request start, used for the 500 ms minimum delay and the late-success check
     * in notifyWFRequestAdSuccessWithTimeOut.
     */
    private long mFirstRequestTime;
    //视频开始播放的时间（秒）
    private long videoShowTime = 0;

    /**
     * Created on the first addFullScreenView call and reused after that.
     */
    private FullScreenViewHelper fullScreenViewUtil = null;


    public BaseVideoAdapter(Context context, VideoConfig adzConfig, AdPlatConfig
            adPlatConfig, AdCoreListener2 listener) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        this.mHandler = new Handler(Looper.getMainLooper());
        // A zero or negative config value keeps the default limit.
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        this.mStopLoad = false;
    }

    /**
     * Marks the failure and counts it toward the limit; it does not notify the listener, so each
     * caller does that itself.
     */
    private void setLoadFail(String error) {
        mState = BaseAdAdapter.STATE_FAIL;
        mFailTime++;
    }

    @Override
    public void addFullScreenView() {
        // Clearing the flag lets the next notifyCloseVideoAd run the full close path again.
        isVideoClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewHelper(ctx);
        }
        // A touch on the overlay closes the ad through the same path as a close from the SDK.
        fullScreenViewUtil.addFullScreenView(new OnTouchCloseAdListener() {

            @Override
            public void onTouchCloseAd() {
                AdsLogger.LogDByDebug("notifyCloseVideoAd 蒙层 通知关闭");
                notifyCloseVideoAd();
            }
        });
    }


    @Override
    public abstract boolean isLoaded();

    /**
     * Returning null means no bid was started; handleBidder uses a non-null result to report a bid
     * request and to wait the full timeout.
     */
    public BidRequest preLoadBid() {
        return null;
    }

    @Override
    public void checkReceiveBidResult(boolean isWin, double winnerPrice, String winnerPlatId, Map<String, Object> map) {
        AdsLogger.LogDByDebug("win " + isWin + " winnerPrice " + winnerPrice + " loseReason " + winnerPlatId + " pladId " + adPlatConfig.platId
                + " isReceiveBidResult " + isReceiveBidResult);
        if (!isReceiveBidResult) {
            receiveBidResult(isWin, winnerPrice, winnerPlatId, map);
        }
    }

    @Override
    public void finish() {
        // The subclass clears its cache before the listener is dropped; after that, each callback
        // that checks coreListener for null does nothing.
        onFinishClearCache();
        coreListener = null;
    }

    public abstract void onFinishClearCache();

    @Override
    public double getAdPriorityPercent() {
        // Sort key made of priority plus percent, times 100, with platId over one million as a
        // tiebreaker; for example, priority 2, percent 0.5 and platId 850 give 250.00085.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
    }

    @Override
    public Double getShowNumPercent() {//展示数 / 比率
        AdsLogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // The count stored under the key "adzId_platId_2" is divided by the configured percent;
        // for example, 10 shows at percent 0.5 give 20.
        return NumCountManager.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public boolean handle(int tag) {
        setNewConfig();
        // An adapter that already has an ad reports the request and goes straight to the delayed
        // success path instead of loading again; both branches return false.
        if (isRequestAndLoad()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        startloadVideo();
        return false;
    }

    @Override
    public BidRequest handleBidder() {
        // Clears the timeout flag and the price left from an earlier bidding round.
        isBidTimeOut = false;
        setBidAdPrice(0);
        BidRequest request = preLoadBid();
        if (request != null) {
            notifyBidPriceRequest();
        }

        if (getBiddingType() == AdsBidType.C2S) {
            boolean preLoadBid = isPreLoadBid();
            // With preload bidding the price comes from the SDK, and BidTimeDownRunnable closes
            // the round after the request timeout; if preLoadBid gave null it fires at once and
            // reports a price of 0. C2S without preload starts a full load, which reports the
            // price itself.
            if (preLoadBid) {
                mHandler.postDelayed(BidTimeDownRunnable, request != null ? getReqOutTime() : 0);
            } else {
                startloadVideo();
            }
        }
        return request;
    }

    public abstract boolean startRequestAd();

    public void reSetConfig(VideoConfig adzConfig, AdPlatConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    public void startloadVideo() {
        mState = BaseAdAdapter.STATE_START;
        // The guards run in order: Activity finishing, failure limit, stopped, frequency check
        // (non-bidding only), then the WTF show limit. The first three set FAIL silently, and the
        // last two notify the listener after a delay.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = BaseAdAdapter.STATE_FAIL;
            return;
        }

        //失败的次数 > 最大请求失败的次数
        if (mFailTime > mMaxReqFailTimes) {
            mState = BaseAdAdapter.STATE_FAIL;
            return;
        }
        if (mStopLoad) {//停止加载了 则 广告状态失败
            mState = BaseAdAdapter.STATE_FAIL;
            return;
        }
        if (!isBidding()) {//非竞价广告
            boolean canReqAd = canReqInterAd();
            if (!canReqAd) {
                notifyOnVideoAdFailedToLoad("canReqInterAd false");
                return;
            }
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnVideoAdFailedToLoad("show four limit");
            return;
        }

        // The request time is taken before the timeout is armed, so both delays measure from the
        // same start.
        mFirstRequestTime = System.currentTimeMillis();
        mState = BaseAdAdapter.STATE_REQUEST;
        //请求超时计时
        mHandler.removeCallbacks(TimeDownRunnable);
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());

        AdManager.getInstance().startAsyncTask(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; results arrive later through the notify methods.
                boolean startRequestAd = startRequestAd();
                if (startRequestAd) {
                    // For C2S without preload, the request is also the bid request; otherwise it
                    // is reported as a plain request only when isCacheRequest is true.
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else {
                        if (isCacheRequest()) {
                            reportRequestAd();
                        }
                    }

                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {
                    // When the request does not start, C2S still reports a bid so the auction
                    // doesn't wait on this adapter, while other types get a delayed load failure;
                    // the timeout is cancelled either way.
                    if (getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(BaseVideoAdapter.this);
                        }
                    } else {
                        notifyOnVideoAdFailedToLoad("startRequestAd false");
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = BaseAdAdapter.STATE_FAIL;
                }
            }
        });
    }

    //竞价超时
    private Runnable BidTimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            isBidTimeOut = true;
            AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run video : " + adPlatConfig.platId);
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseVideoAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    //请求超时
    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {

            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }

            AdsLogger.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            // The zero price is reported before the state check, so the auction is closed even if
            // a load result already came in.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(BaseVideoAdapter.this);
                }
            }
            //已经接收过回调 则过滤掉
            if (mState != BaseAdAdapter.STATE_REQUEST) {
                AdsLogger.LogD(getClass().getSimpleName() + "video time out 已触发过回调，不重复接收");
                return;
            }
            setLoadFail("time out");
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                reportTimeOutFail();
                if (coreListener != null) {
                    coreListener.onVideoAdFailedToLoad(BaseVideoAdapter.this, "time out");
                }
                // An S2S adapter that times out is finished, which also drops its listener.
                if (getBiddingType() == AdsBidType.S2S) {
                    finish();
                }
            }

        }
    };

    /**
     * True for reqOpzRule 777 or 666, or an adzCode that contains "VIDEO8"; such adapters are not
     * reloaded automatically after a close.
     */
    public boolean isNewGroup() {
        int group = adzConfig.reqOpzRule;
        if (group == 777 || group == 666) {
            return true;
        }
        String adzCode = adzConfig.adzCode;
        if (adzCode.contains("VIDEO8")) {
            return true;
        }
        return false;
    }

    @Override
    public void notifyShowAd() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    public void notifyBidPrice(double bidPrice) {

        // Prices are ignored for non-bidding adapters and after either timeout; for C2S a price
        // cancels both timeouts.
        if (isBidding() && !isBidTimeOut && !isTimeOut) {
            if (getBiddingType() == AdsBidType.C2S) {
                mHandler.removeCallbacks(BidTimeDownRunnable);
                mHandler.removeCallbacks(TimeDownRunnable);
            }
            AdsLogger.LogDByDebug(" Bidding 返回价格: " + bidPrice + " 底价: " + floorPrice);
            setBidAdPrice(bidPrice);

            // A price below the floor but above 0 is reported as a success, then as an immediate
            // loss to floor plus up to 0.01 with reason "wtf", and the price is zeroed. For
            // example, floor 1.0 and bid 0.8 give a loss at about 1.00x and a price of 0.
            if (bidPrice >= floorPrice) {
                notifyBidPriceRequestSuccess();
            } else {//bidPrice < floorPrice
                if (bidPrice > 0) {
                    notifyBidPriceRequestSuccess();
                    HashMap<String, Object> price = new HashMap<>();
                    receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", price);
                } else {
                    notifyReportBidPriceRequestFail("price 0");
                }
                setBidAdPrice(0);
            }

            if (coreListener != null) {
                coreListener.onBidPrice(BaseVideoAdapter.this);
            }
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        //如果广告请求少于500毫秒则延时500毫秒
        long time = System.currentTimeMillis() - mFirstRequestTime >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, time);
    }

    private void delayFail(String error) {
        // Drops a failure that arrives after a timeout or an earlier result has already moved the
        // state.
        if (mState != BaseAdAdapter.STATE_REQUEST) {
            AdsLogger.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdFail 已触发过回调，不重复接收");
            return;
        }
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + error);
        mHandler.removeCallbacks(TimeDownRunnable);
        setLoadFail("fail");
        // A C2S adapter without preload reports the failure as a zero bid rather than as a load
        // failure.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(BaseVideoAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(error);
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(BaseVideoAdapter.this, error);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
    }

    private void notifyOnVideoAdFailedToLoad(final String error) {
        //延时300毫秒通知加载失败
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mState = BaseAdAdapter.STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onVideoAdFailedToLoad(BaseVideoAdapter.this, error);
                }
            }
        }, 300);
    }

    @Override
    public void notifyRequestAdSuccess() {
        //如果广告请求少于500毫秒则延时500毫秒
        long time = System.currentTimeMillis() - mFirstRequestTime >= 500 ? 0 : 500;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delaySuccess();
            }
        }, time);
    }

    public void notifyRequestAdSuccess(double bidPrice) {
        notifyBidPrice(bidPrice);
    }

    private void delaySuccess() {
        // Only non-bidding adapters are filtered here; a bidding adapter still reports success
        // after the state has left REQUEST, for example after a timeout.
        if (mState != BaseAdAdapter.STATE_REQUEST && !isBidding()) {
            AdsLogger.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdSuccess 已触发过回调，不重复接收");
            return;
        }
        notifyAdSuccess();
    }

    /**
     * Marks the ad with the timeout show type, then succeeds without checking the state.
     */
    private void delaySuccessWithStateFail() {
        setTimeOutShowType();
        notifyAdSuccess();
    }

    //超时后才返回成功时，按超时展示类型处理
    public void notifyWFRequestAdSuccessWithTimeOut() {
        // A success inside the request window takes the normal delayed path; a later one is
        // handled at once on the main thread, or posted to it from another thread.
        if (System.currentTimeMillis() - mFirstRequestTime < getReqOutTime()) {
            notifyRequestAdSuccess();
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            delaySuccessWithStateFail();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    delaySuccessWithStateFail();
                }
            });
        }
    }

    private void notifyAdSuccess() {

        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");

        // A success resets the failure count and cancels the request timeout; only WTF records the
        // show count and the received result.
        mFailTime = 0;
        mState = BaseAdAdapter.STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdScucess();
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
        //广告加载成功回调
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(BaseVideoAdapter.this);
        }
    }

    @Override
    public void notifyShowAdError(int code, String error) {
        //上报展示错误
        reportShowAdError(code, error);
    }


    public void setNeedOnHiddenReLoad(boolean needOnHiddenReLoad2) {
        this.needOnHiddenReLoad = needOnHiddenReLoad2;
    }

    /**
     * True once a close has been handled, so repeated close events skip the duration report and
     * the listener.
     */
    public boolean isVideoClose = false;


    /**
     * Volatile so a value set from one thread is seen by the thread that handles the close.
     */
    private volatile boolean needOnHiddenReLoad = false;

    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }


    public void notifyVideoStarted(final String appId, final int adIndex) {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        // Seconds since the epoch; 0 means no start is recorded, so the close duration is reported
        // at most once per start.
        videoShowTime = System.currentTimeMillis() / 1000;

        reportShowAd(appId, adIndex);

        if (coreListener != null) {
            coreListener.onVideoStarted(BaseVideoAdapter.this);
        }
    }


    public void notifyVideoCompleted() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyVideoCompleted");

        //视频播放完成上报
        reportVideoCompletedAd();
        if (coreListener != null) {
            coreListener.onVideoCompleted(BaseVideoAdapter.this);
        }
    }

    public void notifyVideoRewarded(String item) {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(BaseVideoAdapter.this, item);
        }
    }


    public void notifyCloseVideoAd() {
        if (isVideoClose) {
            // A repeated close only reloads, and only when needOnHiddenReLoad is set for a
            // non-bidding, non-new-group adapter.
            if (needOnHiddenReLoad && !isBidding() && !isNewGroup()) {
                AdsLogger.LogDByDebug("needOnHiddenReLoad true " + adPlatConfig.platId);
                reLoad(0);
            }
            return;
        }
        isVideoClose = true;

        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }

        AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        //播放时长（秒），最多3600
        long nowTime = System.currentTimeMillis() / 1000;
        // The duration is capped at 3600 seconds; for example, a start at 1000 s and a close at
        // 1045 s give 45.
        int closeTime = PriceFormatter.toInt(nowTime - videoShowTime, 0);
        if (closeTime > 3600) {
            closeTime = 3600;
        }
        AdsLogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        AdsLogger.LogD(getClass().getSimpleName() + " videoShowTime : " + videoShowTime);
        boolean b = canReportData;
        AdsLogger.LogDByDebug("canReportData " + b);
        // Clearing videoShowTime stops a later close from reporting the same play again.
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(closeTime);
        }
        // Back to START so the next load passes the state checks.
        mState = BaseAdAdapter.STATE_START;

        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }

        //重复拉取视频广告
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Bidding and new-group adapters are not reloaded from here.
        if (isBidding() || isNewGroup()) {
            return;
        }

        reLoad(0);

    }

    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }


    @Override
    public void reLoad(long delayMillis) {
        if (mHandler != null) {
            reloading = true;
            // Only one reload stays pending, and the delay of the latest call wins; the runnable
            // clears reloading after it has started the load.
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, delayMillis);
        }
    }

    public Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNewConfig();
                    startloadVideo();
                    BaseVideoAdapter.this.reloading = false;
                }
            });
        }
    };

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String loseReason, Map<String, Object> map) {
        // The flag is set before the superclass runs, so checkReceiveBidResult ignores any later
        // result.
        isReceiveBidResult = true;
        super.receiveBidResult(isWin, winnerPrice, loseReason, map);
    }


    @Override
    public void stopLoad() {
        mStopLoad = true;
        reloading = false;
        // 关掉所有 runnable
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public void resetBidShowNumCount() {
    }

    @Override
    public abstract void startShowAd();

}
