/*
 * Bridges the Vungle interstitial SDK into the hot-splash base adapter as a server-side bid.
 * preLoadBid builds a BidRequest carrying the app id, the placement id and the SDK bidding token,
 * and the response comes back through onBidResult, which stores the payload and reports its price.
 * receiveBidResult passes the win or loss, with the result's notice URLs, to notifyDisplayWinner;
 * startRequestAd loads the ad from the stored payload, and startShowAd plays it on the UI thread
 * once it is loaded. placementId, adMarkup and resultBidder are shared fields filled in that
 * order, so the calls must follow it.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCoreListener;
import app.ads.AdsLogger;

import com.common.common.UserAppHelper;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

/**
 * 聚合广告SDK-Vungle 竞价 广告
 */
public class VungleS2SInterstitialAdapter extends BaseHotSplashAd {
    public static final int ADPLAT_S2S_ID = 790;//平台id
    private final static String TAG = "------Vungle S2S HotSplashAdapter ";// log tag

    private InterstitialAd mInterstitialAd;
    /**
     * Ad payload from the bid response, passed to load() in startRequestAd.
     */
    private String adMarkup;
    /**
     * Second configured value, set by preLoadBid and used to build the ad.
     */
    private String placementId = null;
    /**
     * Kept so receiveBidResult can read its win and loss URLs; it is null until onBidResult runs.
     */
    private BidResult resultBidder;

    /**
     * 构造方法
     */
    public VungleS2SInterstitialAdapter(ViewGroup viewGroup, Context context,
                                        SplashConfig adzConfig, AdPlatConfig adPlatConfig, AdCoreListener reportData) {
        super(viewGroup, context, adzConfig, adPlatConfig, reportData);
    }

    /**
     * 广告是否准备好了
     * return true 广告准备好了 false 广告没有准备好
     */
    @Override
    public boolean isLoaded() {
        // Needs an ad created by startRequestAd that the SDK reports as playable; startShowAd
        // plays only when this holds.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();

    }
    /**
     * 收到竞价通知
     */
    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        // Stores the result and its payload before reporting the price, so later steps can use
        // them.
        this.resultBidder = resultBidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; no SDK object is destroyed or cleared.
        log(" onFinishClearCache");
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);

        //  平台在线参数 的设置方式: appid + "," + placeId
        String adIdValStrings[] = adPlatConfig.adIdVals.split(",");
        // Needs at least an app id and a placement id, e.g. "app1,place1"; a single value yields
        // no bid.
        if (adIdValStrings.length < 2) {
            return null;
        }
        // placementId is set even when the SDK turns out below not to be initialized.
        placementId = adIdValStrings[1];

        //  判断是否初始化了，如果没有初始化直接 return
        if (!VungleInitManager.getInstance().isInit()) {
            // Starts init with the app id and returns null, so no bid is made this round.
            VungleInitManager.getInstance().initSDK(ctx, adIdValStrings[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // The bidding token is taken with the application context rather than ctx.
        String bidderToken = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        //  创建 BidRequest
        BidRequest mBidRequest = new BidRequest().setAppId(adIdValStrings[0]).setPlacementId(placementId).
                setPlatId(PriceFormatter.asString(7)).setAdzTag(PriceFormatter.asString(adPlatConfig.platId)).
                setInstl(1).setToken(bidderToken).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

        // The request carries the app and placement ids, a fixed platform id as a string, this
        // adapter's own platform id as the adz tag, the bidder token, and the slot's code and
        // type; the price comes back later through onBidResult.
        return mBidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double lossPrice, String reason, Map<String, Object> mExtras) {
        super.receiveBidResult(isWin, lossPrice, reason, mExtras);
        // No bid response was received, so there are no URLs to report.
        if (resultBidder == null) {
            return;
        }
        //  通知竞价结果
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), lossPrice, reason);
    }

    @Override
    public void requestTimeOut() {
        // A timeout is only logged; no state is reset.
        log(" requestTimeOut");

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始" + "  placementId:" + placementId);
        // Creates a fresh ad for the stored placement and loads it with the bid payload, so
        // onBidResult must already have run; the load outcome arrives through
        // mInterstitialAdListener.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // 开始广告展示
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread, so play runs only on a ready ad.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    /**
     * One listener instance, created with the adapter, maps SDK events to the base notify
     * callbacks and is attached to every new ad.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // 广告加载成功
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            log("onAdFailedToLoad " + adError.getErrorMessage());
            // 广告加载失败
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
            // 广告播放失败
            log("onAdFailedToPlay:" + adError.getErrorMessage());
            // A play failure reports the error and then also reports a close.
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            // 广告展示
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            // 广告关闭
            log("onAdEnd ");
            // The end of the ad is reported as a close.
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            // 广告点击
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            // 广告点击跳出应用，一般不处理
        }
    };

    /**
     * log 打印
     */
    private void log(String msg) {
        // Prefixes each message with the platform id and TAG.
        AdsLogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

}
