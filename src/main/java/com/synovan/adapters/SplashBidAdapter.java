/*
 * Abstract splash-ad adapter that runs one request through a waterfall, cache, or client-to-server
 * (C2S) bidding flow. It reports progress through `BaseAdAdapter`'s report/notify helpers and
 * forwards outcomes to `coreListener`. Subclasses start the SDK load in `startRequestAd` and call
 * the `notify*` methods from SDK callbacks. For C2S, `handleBidder` runs first; depending on
 * `isPreLoadBid`, it either starts loading or arms a main-thread timeout that reports price 0 if
 * no price arrives in time. `finish` drops the listener, view and context.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.ads.AdsLogger;
import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCallback;

import com.utils.AdsBidType;

import java.util.HashMap;

public abstract class SplashBidAdapter extends BaseAdAdapter {

    /**
     * Set to null by `finish`. Every callback checks for null first, so SDK callbacks that arrive
     * after `finish` reach no listener.
     */
    public AdCallback coreListener;

    public ViewGroup rootView;


    /**
     * Bound to the main looper, so `BidTimeDownRunnable` always runs on the UI thread.
     */
    private Handler mHandler;


    /**
     * The request timer starts before the SDK call. On success, a C2S adapter without preload
     * reports a bid request, and otherwise only cache requests are reported. On failure, the timer
     * is stopped, and for C2S `onBidPrice` is still called so the bidding round is not left
     * waiting for this adapter.
     */
    private boolean starLoadSplash(){
        startTimer();
        boolean bool = startRequestAd();
        if(bool){
            if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
                //c2s 上报竞价请求
                notifyBidPriceRequest();
            }else{//瀑布流的缓存

                if(isCacheRequest()){
                    reportRequestAd();
                }
            }
            return true;
        }
        stopTimer();

        if(getBiddingType() == AdsBidType.C2S){
            if(coreListener != null){
                coreListener.onBidPrice(this);
            }
        }
        return false;
    }
    //竞价部分
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Marking the bid as timed out makes `notifyBidPrice` ignore any price that arrives
            // later.
            isBidTimeOut = true;
            AdsLogger.LogDByDebug("TimeDownBideRequestRunnable run banner : "+adPlatConfig.platId);
            setBidAdPrice(0.0);
            if(coreListener != null){
                coreListener.onBidPrice(SplashBidAdapter.this);
            }
        }
    };

    /**
     * The `Handler` is created here, so it exists before `handleBidder` can post to it.
     */
    public SplashBidAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback coreListener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Returns true when a load was started. False is treated as an immediate failure by
     * `starLoadSplash`.
     */
    public abstract boolean startRequestAd();
    //清除缓存
    public abstract void onFinishClearCache();

    @Override
    public void finish() {
        // Runs before `ctx` is cleared, so the subclass can still use the context while releasing
        // its cache.
        onFinishClearCache();

        coreListener = null;
        rootView = null;
        ctx = null;
    }
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }



    /**
     * For C2S without preload, `handleBidder` already loaded the ad, so this only reports success.
     * Every other case starts loading now. `ecpm` is not used.
     */
    @Override
    public boolean handle(int ecpm){


        if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){

            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        }


        return starLoadSplash();
    }

    @Override
    public BidRequest handleBidder() {

        // Resets the state left by a previous round so a stale timeout flag or price does not leak
        // into this one.
        isBidTimeOut = false;
        setBidAdPrice(0.0);

        BidRequest bidRequest = preLoadBid();

        if(bidRequest != null){
            //申请竞价成功
            notifyBidPriceRequest();
        }

        if(getBiddingType() == AdsBidType.C2S){
            if(isPreLoadBid()){
                int timeOutDelay = getReqOutTime();
                //竞价的情况下 延迟时间
                int delayTime = bidRequest != null ? timeOutDelay : 0;
                mHandler.postDelayed(BidTimeDownRunnable, delayTime);
            }else{
                starLoadSplash();
            }
        }
        return bidRequest;
    }

    /**
     * Prices are dropped after a bid or request timeout. For example, with `floorPrice` 0.5: a
     * price of 0.6 is kept; a price of 0.3 is reported as a received bid, then as a loss with a
     * price between 0.5 and 0.51, and reset to 0; a price of 0 is reported as a failure.
     */
    public void notifyBidPrice(double price){
        if(isBidding() && !isBidTimeOut && !isTimeOut){
            if(getBiddingType() == AdsBidType.C2S){
                mHandler.removeCallbacks(BidTimeDownRunnable);//移除报价超时定时器
            }
            AdsLogger.LogDByDebug(" Bidding 返回价格: "+price+" 底价: "+floorPrice);

            setBidAdPrice(price);

            if(price >= floorPrice){
                //竞价ok
                notifyBidPriceRequestSuccess();
            }else{
                if(price > 0){
                    notifyBidPriceRequestSuccess();
                    //竞价失败
                    receiveBidResult(false,floorPrice+Math.random()/100,"wtf",new HashMap<>());
                }else{
                    notifyReportBidPriceRequestFail("price 0");
                }
                setBidAdPrice(0.0);
            }

            if(coreListener != null){
                coreListener.onBidPrice(this);
            }
        }
    }



    public void notifyPriceSuccess(double price) {

        if (isTimeOut) {
            return;
        }

        // Stops the request timer so it cannot report a timeout after a price has arrived.
        stopTimer();

        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess price");

        notifyBidPrice(price);
    }


    @Override
    public void notifyRequestAdSuccess() {
        if(isTimeOut){
            return;
        }

        // For `WTF` bidding the count is set to 1.
        if(AdsBidType.WTF == getBiddingType()){
            setNumCount(1);
        }
        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");


        stopTimer();

        if(isCacheRequest() || isBidding()){
            reportRequestAdScucess();
        }else{
            reportWaterFallSuccess();
        }

        if(coreListener != null){
            coreListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String msg) {

        // Once a timeout has occurred, only the failure whose message is exactly
        // `"requestTimeOut"` is processed; any other late failure is dropped.
        if(isTimeOut && !"requestTimeOut".equals(msg)){
            return;
        }

        AdsLogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + msg);

        stopTimer();

        // A C2S adapter without preload first reports price 0 through `onBidPrice`, then also
        // receives `onReceiveAdFailed` below.
        if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
            //bidding竞价
            setBidAdPrice(0.0);

            if(coreListener != null){
                coreListener.onBidPrice(SplashBidAdapter.this);
            }
        }else{
            reportRequestAdFail(msg);
        }

        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    @Override
    public void notifyClickAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    @Override
    public void notifyShowAd() {

        // A show that happens after a timeout is neither reported nor forwarded.
        if(isTimeOut){
            return;
        }
        AdsLogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(null,0);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }



    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code,msg);
    }

    public void notifyCloseAd() {
        AdsLogger.LogD(getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    /**
     * Returns null by default, which `handleBidder` treats as no bid request; subclasses override
     * it to preload a bid.
     */
    public BidRequest preLoadBid() {
        return null;
    }
}
