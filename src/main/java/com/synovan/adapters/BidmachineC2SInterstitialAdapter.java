/*
 * Adapts the BidMachine interstitial SDK to the base interstitial adapter as a client-side bid.
 * preLoadBid reads the configured id, starts SDK init if it is needed, and sends an auction
 * request whose listener reports a price through notifyBidPrice. receiveBidResult forwards the
 * mediation win or loss to that same request, startRequestAd loads an InterstitialAd from it, and
 * startShowAd shows the ad on the UI thread. The request, the loaded ad and the last auction
 * result are fields shared across these calls, so preLoadBid must run before startRequestAd, and
 * onFinishClearCache destroys and clears both SDK objects.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import bidding.BidRequest;
import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import app.ads.AdsLogger;

import io.bidmachine.AdContentType;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

/**
 * 聚合广告SDK-bidmachine 竞价 广告
 */
public class BidmachineC2SInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_C2S_ID = 870;//平台id

    /**
     * Created by startRequestAd and read by isLoaded and startShowAd; destroyed and nulled in
     * onFinishClearCache.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built in preLoadBid and reused both for loading the ad and for win/loss reporting; it stays
     * null until a bid is attempted with an initialized SDK.
     */
    private InterstitialRequest interstitialRequest;

    /**
     * Last non-null auction result, kept so onAdLoaded can read its creative id;
     * onFinishClearCache leaves it in place.
     */
    private AuctionResult auctionResult;//竞价详情信息

    @Override
    public boolean isPreLoadBid() {
        return true;
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // Returns no bid when there is no context or the host activity is finishing.
        if (ctx == null||((Activity) ctx).isFinishing()) {
            return null;
        }
        //  平台在线参数 的设置方式: appid + 广告位ID
        String adIdValStrings[] = adPlatConfig.adIdVals.split(",");
        // Only the first comma-separated value is used; a value made only of commas splits to an
        // empty array and yields no bid.
        if (adIdValStrings.length < 1) {
            return null;
        }

        //  判断是否初始化了，如果没有初始化直接 return
        if (!BidmachineInitManager.getInstance().isInit()) {
            // When the SDK is not yet initialized, this call only starts init and returns null, so
            // this round gets no bid.
            BidmachineInitManager.getInstance().initSDK(ctx, adIdValStrings[0], null);
            return null;
        }

        //创建Request
        String advId = adIdValStrings[0] + "inter";
        interstitialRequest = new InterstitialRequest.Builder()
                .setAdContentType(AdContentType.All)
                .setPlacementId(advId)
                .setListener(new InterstitialRequest.AdRequestListener() {
                    @Override
                    public void onRequestSuccess(@NonNull InterstitialRequest interstitialRequest, @NonNull AuctionResult auctionResult) {
                        log("onRequestSuccess");
                        if (auctionResult != null) {
                            // Stored so that onAdLoaded can later take its creative id.
                            BidmachineC2SInterstitialAdapter.this.auctionResult = auctionResult;
                            double price = BidmachineC2SInterstitialAdapter.this.auctionResult.getPrice();
                            //返回价格除以1000
                            price /= 1000;
                            log(" auction success price " + price);
                            // For example, a returned price of 2500.0 is reported as 2.5.
                            notifyBidPrice(price);
                        } else {
                            //竞价结果为空
                            notifyBidPrice(0);
                        }
                    }

                    @Override
                    public void onRequestFailed(@NonNull InterstitialRequest interstitialRequest, @NonNull BMError bmError) {
                        // A failed auction is reported as price 0, the same as a null result, so
                        // the bid round still receives a price.
                        log("onRequestFailed " + bmError.toString());
                        //失败
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onRequestExpired(@NonNull InterstitialRequest interstitialRequest) {
                        // Expiry is only logged; no price is reported and no state changes.
                        log("onRequestExpired ");
                    }
                })
                .build();
        //进行Request请求
        interstitialRequest.request(ctx);
        // The returned BidRequest is empty and only marks that an auction was started; the price
        // arrives later and asynchronously through notifyBidPrice, while the null returns above
        // mean no bid was started.
        return new BidRequest();
    }

    /**
     * 构造方法
     */
    public BidmachineC2SInterstitialAdapter(Context context, InterstitialConfig adzConfig, AdPlatConfig app, InterstitialCallback c2sAdReport) {
        super(context, adzConfig, app, c2sAdReport);
    }

    /**
     * 广告是否准备好了
     * return true 广告准备好了 false 广告没有准备好
     */
    @Override
    public boolean isLoaded() {
        // Ready only after startRequestAd has created the ad and the SDK reports that it can show.
        return interstitialAd != null && (interstitialAd.canShow());
    }

    @Override
    public void receiveBidResult(boolean isWin, double lossPrice, String lossReason, Map<String, Object> mExtras) {
        super.receiveBidResult(isWin, lossPrice, lossReason, mExtras);
        //  对于 C2S 来说，竞价结果：判断输赢，然后通知对应的平台  win 或 lose
        if (interstitialRequest != null) {
            if (isWin) {
                interstitialRequest.notifyMediationWin();
            } else {
                interstitialRequest.notifyMediationLoss();
            }
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Destroys the ad before the request it was loaded from, then nulls both, so isLoaded
        // returns false and the next bid builds a fresh request.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (interstitialRequest != null) {
            interstitialRequest.destroy();
            interstitialRequest = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // A new ad object is made on each call; its listener maps SDK events to the base adapter's
        // notify callbacks.
        interstitialAd = new InterstitialAd(ctx);

        interstitialAd.setListener(new InterstitialListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                //广告加载成功的回调
                log(" onAdLoaded ");
                // The creative id comes from the stored auction result and stays an empty string
                // when none was saved.
                String creativeId = "";
                //广告加载成功的时候返回创意ID
                if (auctionResult != null) {
                    creativeId = auctionResult.getCreativeId();
                }
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();

            }

            @Override
            public void onAdLoadFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
                log(" onAdFailed " + bmError.toString());
                //广告加载失败的回调
                notifyRequestAdFail("");
            }

            @Override
            public void onAdShowFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
                //广告展示失败的回调
                log(" onAdShowFailed " + bmError.toString());
                // Passes the SDK error code and message through to the show-error callback.
                notifyShowAdError(bmError.getCode(), bmError.getMessage());
            }

            @Override
            public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
                //广告显示的回调
                log(" onImpressionFired ");
                notifyShowAd();
            }

            @Override
            public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
                //点击广告的回调
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdExpired(@NonNull InterstitialAd interstitialAd) {
                //广告失效的回调
                log("onAdExpired");
            }

            @Override
            public void onAdClosed(@NonNull InterstitialAd interstitialAd, boolean b) {
                //广告关闭的回调
                log(" onAdClosed ");
                notifyCloseAd();
            }
        });
        //在此处进行广告加载
        if (interstitialRequest != null) {
            // Loading uses the request built in preLoadBid; when that is null no load starts,
            // though the method still returns true.
            interstitialAd.load(interstitialRequest);
        }
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the runnable because onFinishClearCache may clear the
                // field before the UI thread executes it.
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * log 打印
     */
    private void log(String msg) {
        // Prefixes each message with the platform id and a fixed adapter tag.
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Bidmachine C2S Inter " + "-" + msg);
    }

}
