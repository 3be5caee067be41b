/*
 * Loads a Facebook Audience Network banner, always through a bid. preLoadBid builds a BidRequest
 * from the configured placement and the SDK token. onBidResult keeps the returned payload and
 * reports its price, and startRequestAd loads an AdView with that payload. The calls must come in
 * this order, because mPlacementId is set only by preLoadBid and bidPayLoad only by onBidResult.
 * SDK callbacks in adListener become the base class's fill, failure, click and show notifications;
 * startShowAd places the loaded view and onFinishClearCache destroys it.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import app.ads.listeners.AdAdapterListener;
import ad.config.BannerConfig;
import app.ads.AdsLogger;
import ad.config.AdPlatConfig;
import bidding.BidResult;
import bidding.BidRequest;

public class FacebookBannerAdapter extends BannerAdapterBase {
    public final static int ADPLAT_BKS_ID = 737;
    private String bidPayLoad = "";
    private String mPlacementId;
    private BidResult resultBidder;
    private AdView mFacebookBanner;
    /**
     * Impressions are counted when the SDK logs one, not when startShowAd adds the view to
     * rootView.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log(" onLoggingImpression");
            notifyShowAd();
        }
    };

    public FacebookBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig config, AdPlatConfig adPlatConfig, AdAdapterListener listener) {
        super(rootView, ctx, config, adPlatConfig, listener);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        // ctx must be an Activity, since the cast throws otherwise; a finishing Activity yields no
        // bid request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals needs at least two comma-separated entries, yet only the first one is read
        // below.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return null;
        }

        // If the SDK is not ready, initialisation is started and this round gets no bid; a later
        // call can build a request once init has finished.
        if (!FacebookSdkManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookSdkManager.getInstance().initSDK(ctx, "", null);
            return null;
        }

        mPlacementId = adIds[0];
        // The app id is the placement id up to its first underscore, e.g. "123_456" gives "123".
        String appID = mPlacementId.split("_")[0];
        String token = FacebookSdkManager.getInstance().getFaceBookToken(ctx);
        if (TextUtils.isEmpty(token)) {
            log(" no Token");
            return null;
        }

        // The bid name joins a fixed prefix with platId, e.g. platId 5 gives "facebook_5".
        String key = "facebook_" + adPlatConfig.platId;
        BidRequest request = new BidRequest()
                .setBidName(key)
                .setPlatId(PriceFormatter.asString(adPlatConfig.platId))
                .setAppId(appID)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(0)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        return request;
    }

    @Override
    public void onBidResult(BidResult result) {
        log(" onBidResult");
        // The payload stored here is passed to the AdView twice in startRequestAd: in its
        // constructor and through withBid.
        resultBidder = result;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // The result is true on every path; whether the load worked is reported only later,
        // through adListener.
        try {
            mFacebookBanner = new AdView(ctx
                    , mPlacementId
                    , bidPayLoad);

            AdView.AdViewLoadConfig adViewLoadConfig = mFacebookBanner.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .withBid(bidPayLoad)
                    .build();
            mFacebookBanner.loadAd(adViewLoadConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView == null || mFacebookBanner == null) {
                    return;
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                rootView.removeAllViews();
                rootView.addView(mFacebookBanner, layoutParams);
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The view is detached, then destroyed and its reference dropped, so startShowAd has
        // nothing to add until a new load.
        if (rootView != null) {
            rootView.removeView(mFacebookBanner);
        }

        if (mFacebookBanner != null) {
            mFacebookBanner.destroy();
            mFacebookBanner = null;
        }
    }

    private void log(String content) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Facebook BKS Banner "+ content);
    }
}
