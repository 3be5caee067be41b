/*
 * Bids server-to-server for an InMobi native ad and shows it as a banner. preLoadBid builds a bid
 * request with InMobi's token, or starts SDK initialization and returns null; onBidResult keeps
 * the payload and reports the price. startRequestAd creates an InMobiNative on the UI thread and
 * loads it from that payload, and startShowAd renders it into a NativeBannerView centered in
 * rootView, using the primary media view or else the icon, with clicks opening the landing page.
 * isTimeOut, set by requestTimeOut, stops late load callbacks and rendering, and isShowed ties an
 * impression to the close that onFinishClearCache reports.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import bidding.BidRequest;
import bidding.BidResult;
import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;
import app.device.PriceFormatter;

import java.util.HashMap;
import java.util.Map;

public class InMobiNativeBannerAdapter extends BannerAdapterBase {

    public static final int ADPLAT_S2S_ID = 332;
    /**
     * Bid payload from onBidResult; the ad is loaded only when it is not empty.
     */
    private String mPayload;

    /**
     * Created per request on the UI thread, paused and resumed with the host, destroyed and set to
     * null by onFinishClearCache.
     */
    private InMobiNative inMobiNative;

    /**
     * Last built banner view; onFinishClearCache detaches it and requestTimeOut marks it timed
     * out.
     */
    private NativeBannerView nativeBannerView;
    private BidResult resultBidder;
    /**
     * Reset at each request start and set on impression.
     */
    private boolean isShowed = false;

    public InMobiNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig bannerConfig, AdPlatConfig adPlatConfig, AdAdapterListener adAdapterListener) {
        super(rootView, ctx, bannerConfig, adPlatConfig, adAdapterListener);
    }

    @Override
    public BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // Config is "accountId,placementId"; fewer than two entries means no bid.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) return null;
        String placementId = adIdVals[1];

        if (!InMobiSdkManager.getInstance().isInit()) {
            InMobiSdkManager.getInstance().initSDK(ctx, adIdVals[0], null);
            return null;
        }

        // The token is made with the same extras that are later set on the ad.
        String Token = InMobiSdk.getToken(getExtras(), "");
        BidRequest bidRequest = new BidRequest();
        // The request carries fixed values for plat id, interstitial flag 0 and material type 2,
        // plus this slot's code and type.
        bidRequest.setAppId(adIdVals[0])
                .setPlacementId(placementId).setPlatId(PriceFormatter.asString(3))
                .setAdzTag(PriceFormatter.asString(adPlatConfig.platId)).setInstl(0)
                .setToken(Token).setMaterialType(2).setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);

        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String currency, Map<String, Object> extMaps) {
        super.receiveBidResult(isWin, price, currency, extMaps);
        // Without a stored bid result only the base class handling runs.
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, currency);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared before any check so an impression from an earlier request cannot cause a close
        // report for this one.
        isShowed = false;
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // Same split as preLoadBid; both the account id and the unit id must be non-empty.
        if (adIdVals.length < 2) return false;

        final String accountId = adIdVals[0];
        final String unitid = adIdVals[1];

        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(unitid)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The unit id string is turned into the Long placement id that the InMobiNative
                // constructor takes.
                Long placementId = PriceFormatter.toLong(unitid);
                inMobiNative = new InMobiNative(ctx, placementId, new NativeAdEventListener() {
                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        // Only logged; success is reported from onAdLoadSucceeded.
                        log("onAdFetchSuccessful: ");
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative inMobiNative) {
                        log("onAdClicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
                        log("onAdFullScreenDismissed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                        log("onAdImpressed");
                        notifyShowAd();
                        // The impression sets isShowed, which is what lets onFinishClearCache
                        // report the close.
                        isShowed = true;
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        // Results that arrive after a timeout or after the activity closes are
                        // ignored.
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
                        String creativeId = adMetaInfo.getCreativeID();
                        log("creativeId:" + creativeId);
                        setCreativeId(creativeId);
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) return;
                        notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
                    }

                });
                // Same extras as the bidding token.
                inMobiNative.setExtras(getExtras());
                log("banner load ");
                // load with the payload received from the bid result
                if (inMobiNative != null && !TextUtils.isEmpty(mPayload)) {
                    inMobiNative.load(mPayload.getBytes());
                }
            }
        });
        // true means the load was only scheduled on the UI thread; with an empty payload no load
        // starts at all.
        return true;
    }


    /**
     * Builds a new map with two fixed entries on each call, used for both the token and the ad.
     */
    private Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_adv");
        extras.put("tp-ver", PriceFormatter.asString(2.15));
        return extras;
    }


    /**
     * Chooses the banner layout: the primary media view at 100dp width if InMobi supplies one,
     * else the icon URL, else the request is reported failed.
     */
    private void render(Context mContext, InMobiNative nativeAd) {
        RelativeLayout container = new RelativeLayout(mContext);
        // The 100dp width is converted to pixels for this context.
        View primaryView = nativeAd.getPrimaryViewOfWidth(mContext, container, container, CommonUtil.dip2px(mContext, 100));
        log("getAdIconUrl " + nativeAd.getAdIconUrl());

        NativeBannerView.Builder builder;
        if (primaryView != null) {
            builder = new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(container).setMediaView(primaryView)
                    .setTitle(nativeAd.getAdTitle()).setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(CommonUtil.dip2px(mContext, 100))
                    .setFixType(1)
                    .setBannerType(((BannerConfig) adzConfig).bannerType);
        } else if (!TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
            // Icon fallback, used only when there is no primary view but an icon URL exists.
            builder = new NativeBannerView.Builder()
                    .setRenderType(0)
                    .setNativeAdLayout(container)
                    .setTitle(nativeAd.getAdTitle()).setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText()).setMediaUrl(nativeAd.getAdIconUrl())
                    .setBannerType(((BannerConfig) adzConfig).bannerType);
        } else {
            notifyRequestAdFail(" bannerView null");
            return;
        }

        // The view is neither kept nor rendered after a timeout or once the activity is finishing.
        if (isTimeOut || mContext == null || ((Activity) mContext).isFinishing()) return;
        nativeBannerView = builder.build(mContext);
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                if (rootView == null || nativeBannerView == null) return;
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, so the banner is centered in rootView.
                bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                // Earlier views are removed so only this banner is in the root view.
                rootView.removeAllViews();
                rootView.addView(nativeBannerView, bannerParams);
                // open landing page
                nativeBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (nativeAd != null) {
                            // Clicks go to the ad passed to render, which reports the click and
                            // opens the landing page.
                            nativeAd.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }

            @Override
            public void onRenderFail(String str) {
                // A render failure during show is reported as a failed request.
                notifyRequestAdFail(" bannerView null");
            }
        });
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
                // The banner is rendered only when both title and description are non-empty;
                // otherwise nothing is shown.
                if (!TextUtils.isEmpty(inMobiNative.getAdTitle())
                        && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    render(ctx, inMobiNative);
                }
            }
        });
    }

    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null) {
            inMobiNative.pause();
        }
    }


    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is kept for startRequestAd, which loads the ad from it.
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        // Detaches the view, reports a close if an impression happened, then destroys the ad; any
        // exception is caught and printed so cleanup never throws.
        log("onFinishClearCache");
        try {
            if (nativeBannerView != null) {
                if (nativeBannerView.getParent() != null) {
                    ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
                }
            }
            // A close is reported only if an impression happened.
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
            if (inMobiNative != null) {
                inMobiNative.destroy();
                inMobiNative = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The base timeout runs first, then the flag makes later callbacks and render steps stop, and
     * the current banner view is told too.
     */
    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        isTimeOut = true;
        if (nativeBannerView != null) nativeBannerView.setTimeOut();
    }

    /**
     * Every log line is prefixed with the configured platform id.
     */
    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Inmobi S2S NativeBanner " + msg);
    }

}
