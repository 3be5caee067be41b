/*
 * Loads and shows a Bigo banner for the mediation base class, in plain or bidding mode as
 * isBidding() reports. startRequestAd reads an app id and slot id, starts SDK initialization if
 * needed, and fires an asynchronous load whose result arrives at loadListener. That listener keeps
 * the BannerAd, wires up show and click notifications, and reports success with or without a bid
 * price. startShowAd then moves the ad view into the root on the UI thread, and receiveBidResult
 * tells the kept bid whether it won or lost.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.AdsLogger;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public class BigoBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_ID = 154;// 渠道ID

    public static final int ADPLAT_C2S_ID = 224;//c2s渠道id

    private BannerAd mBannerAd;

    public BigoBannerAdapter(ViewGroup rootView, Context context, BannerConfig adzConfig,
                             AdPlatConfig adPlatConfig, AdAdapterListener adAdapterListener) {
        super(rootView, context, adzConfig, adPlatConfig, adAdapterListener);
    }

    @Override
    public boolean startRequestAd() {
        log( " startRequestAd 广告开始");
        // adIdVals must hold at least two comma-separated entries, app id then slot id; anything
        // shorter fails the request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length >= 2) {//appId,pid
            String appId = adIds[0];
            String pid = adIds[1];
            log("pid : " + pid);
            // The app id is checked for emptiness, but the slot id only for null; ctx must be an
            // Activity for the unchecked cast.
            if (TextUtils.isEmpty(appId) || pid == null || ctx == null || ((Activity)ctx).isFinishing()) {
                return false;
            }

            // If the SDK is not yet ready, this only starts initialization with the app id and
            // fails this attempt.
            if (!BigoAdsInitManager.getInstance().isInit()) {
                BigoAdsInitManager.getInstance().initSDK(ctx, appId, null);
                return false;
            }

            log("start request");

            // Requests the fixed standard banner size. The loader is built per request and returns
            // its result through loadListener, so true here only means the load was started.
            BannerAdRequest adRequest = new BannerAdRequest.Builder()
                    .withSlotId(pid)
                    .withAdSizes(AdSize.BANNER)
                    .build();
            BannerAdLoader bannerAdLoader = new BannerAdLoader
                    .Builder()
                    .withAdLoadListener(loadListener).build();
            // 拉取广告
            bannerAdLoader.loadAd(adRequest);

            log("return true");

            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });

    }

    private void showBannerView() {
        // Nothing is shown until onAdLoaded has stored an ad with a view.
        if (mBannerAd == null || mBannerAd.adView() == null) {
            return;
        }

        // An Android view can have only one parent, so it is detached from any earlier container
        // before addAdView inserts it again.
        ViewGroup bannerRoot = (ViewGroup) mBannerAd.adView().getParent();
        if (bannerRoot != null) {
            bannerRoot.removeView(mBannerAd.adView());
        }
        addAdView(mBannerAd.adView());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (loadListener != null) {
            loadListener = null;
        }

        // Destroys the kept ad; later show or bid-result calls find mBannerAd null and do nothing.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }


    @Override
    public void receiveBidResult(boolean isWinner, double outBiddingPrice, String adSourceId, Map<String, Object> extra) {
        super.receiveBidResult(isWinner, outBiddingPrice, adSourceId, extra);
        // The SDK bid is notified only in bidding mode, and only when a loaded ad carries a bid.
        if (isBidding() && mBannerAd != null && mBannerAd.getBid() != null) {
            AdBid bid = mBannerAd.getBid();
            if (isWinner) {
                bid.notifyWin(0.0, "");
            } else {
                // The competing price is multiplied by 1000, the inverse of the division in
                // onAdLoaded: an outbidding price of 1.2 is sent as 1200.
                bid.notifyLoss(outBiddingPrice * 1000, "",
                        101);
            }
        }
    }

    public AdLoadListener<BannerAd> loadListener = new AdLoadListener<BannerAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull BannerAd bannerAd) {
            // A load that delivers no view is treated as a failure.
            if(bannerAd == null || bannerAd.adView() == null) {
                notifyRequestAdFail("adView null");
                return;
            }

            mBannerAd = bannerAd;
            String creative_id = bannerAd.getCreativeId();
            log("creativeId:"+creative_id);
            setCreativeId(creative_id);
            // Only impressions and clicks reach the base class; the other interaction callbacks
            // are just logged.
            mBannerAd.setAdInteractionListener(new AdInteractionListener() {

                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                }
            });

            // In bidding mode the bid price is divided by 1000 before reporting, so 1500 becomes
            // 1.5; a missing bid or a price of zero or less turns the load into a failure.
            if(isBidding()) {
                if(mBannerAd.getBid() != null && mBannerAd.getBid().getPrice() > 0) {
                    double price = mBannerAd.getBid().getPrice() / 1000.0;
                    notifyRequestAdSuccess(price);
                }else {
                    notifyRequestAdFail("bidding price null");
                }
            }else {
                notifyRequestAdSuccess();
            }
        }
    };

    private void log(String msg) {
        // The tag names the mode so bidding and plain logs can be told apart.
        String tag = isBidding() ? adPlatConfig.platId + "------Bigo C2S Banner " : adPlatConfig.platId + "------Bigo Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }
}
