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

import java.util.Map;

import config.AdPlatConfig;
import config.BannerAdzConfig;
import app.device.PriceFormatter;
import listeners.BannerAdReport;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

/**
 * Renders an InMobi native ad as a banner. adIdVals is read as token, placement id.
 */
public class InmobiNativeBannerAdapter extends AbstractInterstitialAd {
    public static final int ADPLAT_ID = 107;//渠道标识
    public static final int ADPLAT_C2S_ID = 867;//c2s渠道标识
    private boolean isloaded = false;
    private boolean isShowed = false;

    private NativeBannerView nativeBannerView;

    private InMobiNative inMobiNative;
    private Long mPid;


    public InmobiNativeBannerAdapter(ViewGroup rootView, Context context, BannerAdzConfig adzConfig, AdPlatConfig adPlatConfig, BannerAdReport adapterListener) {
        super(rootView, context, adzConfig, adPlatConfig, adapterListener);
    }


    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            // The view is detached from any parent before the native ad is destroyed.
            if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }
            // The ad is destroyed and a close is reported only if an impression happened. A loaded
            // but unshown ad is kept.
            if (inMobiNative != null && isShowed) {
                inMobiNative.destroy();
                inMobiNative = null;
                isShowed = false;
                notifyCloseAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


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
        if (null != inMobiNative) {
            inMobiNative.resume();

        }
    }


    //---------start---native竞价-----------

    @Override
    public void receiveBidResult(boolean isWin, double secBidPrice, String firstId, Map<String, Object> extralInfo) {
        super.receiveBidResult(isWin, secBidPrice, firstId, extralInfo);
    }

    //---------end---native竞价-----------
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;

        // The timeout mark is passed to the view, and render also checks isTimeOut, so late
        // results are not shown.
        if (nativeBannerView != null) nativeBannerView.setTimeOut();
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Flags are reset so results from a previous request do not carry over.
        isloaded = false;
        isShowed = false;
        String[] adid = adPlatConfig.adIdVals.split(",");
        if (adid.length < 2) return false;
        String token = adid[0];
        // A placement id that cannot be parsed becomes 0, not null, so the null check below does
        // not reject it.
        mPid = PriceFormatter.parseLong(adid[1], 0L);
        log("pid : " + mPid);
        if (!TextUtils.isEmpty(token) && mPid != null && ctx != null && !((Activity) ctx).isFinishing()) {
            // When the SDK is not yet initialised, this call only starts init and reports the
            // request as not started.
            if (!InMobiSdkManager.getInstance().isInit()) {
                InMobiSdkManager.getInstance().initSDK(ctx, token, null);
                return false;
            }
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading runs on the UI thread. Its results arrive through
                    // nativeAdEventListener.
                    if (ctx != null && nativeAdEventListener!=null){
                        inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                        inMobiNative.load();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        // The ad is shown only when it has both a title and a description. This reads inMobiNative
        // directly, so it assumes a load was started.
        if (ctx != null && !((Activity) ctx).isFinishing() && !TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    render(ctx, inMobiNative);
                }
            });
        }
    }


    private void render(Context context, InMobiNative inMobiNative) {
        RelativeLayout rl = new RelativeLayout(context);
        // The media view is requested at a width of 100dp, and the same width is passed to the
        // builder.
        int mediaWidth = CommonUtil.dip2px(context, 100);
        View mediaView = inMobiNative.getPrimaryViewOfWidth(context, rl, rl, mediaWidth);
        log("getAdIconUrl " + inMobiNative.getAdIconUrl());

        NativeBannerView builtView;
        // A media view gives render type 1. Otherwise the icon URL is used with render type 0.
        // With neither, the request fails.
        if (mediaView != null) {
            builtView = new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(rl)
                    .setMediaView(mediaView)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(mediaWidth).setFixType(1)
                    .setBannerType(((BannerAdzConfig) adzConfig).bannerType)
                    .build(context);

        } else {
            if (!TextUtils.isEmpty(inMobiNative.getAdIconUrl())) {
                builtView = new NativeBannerView.Builder()
                        .setRenderType(0)
                        .setNativeAdLayout(rl)
                        .setTitle(inMobiNative.getAdTitle())
                        .setDesc(inMobiNative.getAdDescription())
                        .setCtaText(inMobiNative.getAdCtaText())
                        .setMediaUrl(inMobiNative.getAdIconUrl())
                        .setBannerType(((BannerAdzConfig) adzConfig).bannerType)
                        .build(context);
            } else {
                notifyRequestAdFail(" bannerView null");
                return;
            }
        }
        // The view is built first, but it is neither kept nor rendered after a timeout or once the
        // activity is finishing.
        if (isTimeOut || context == null || ((Activity) context).isFinishing()) return;
        nativeBannerView = builtView;
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {
                // In bidding mode success was already reported with a price from
                // onAdLoadSucceeded, so it is not reported again here.
                if (!isBidding()) notifyRequestAdSuccess();
                if (rootView != null && bannerView != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    // Any earlier banner is removed so only one stays centred in rootView.
                    rootView.removeAllViews();
                    rootView.addView(bannerView, params);

                    bannerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            log(" adContainer onClick ");
                            // Clicks on the container are forwarded to InMobi, which reports the
                            // click and opens the landing page.
                            if (inMobiNative != null)
                                inMobiNative.reportAdClickAndOpenLandingPage();
                        }
                    });
                }
            }

            @Override
            public void onRenderFail(String reason) {
                notifyRequestAdFail(" bannerView null");
            }


        });
    }

    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
            super.onAdLoadSucceeded(inMobiNative, info);
            log(" onAdLoadSucceeded ");
            // Results that arrive after a timeout or after the activity closes are ignored, and
            // isloaded stays false.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                if (isBidding()) {
                    // The bid is divided by 1000 before it reaches the auction. For example, a bid
                    // of 1500 is reported as 1.5.
                    double bid = (double) info.getBid() / 1000;
                    notifyRequestAdSuccess(bid);
                } else {
                    notifyRequestAdSuccess();
                }
                isloaded = true;
            }


        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiNative, status);
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdLoadFailed: " + status.getMessage() + " " + status.getStatusCode());
                notifyRequestAdFail(status.getMessage());
            }
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
            super.onAdFetchSuccessful(inMobiNative, info);
            log("onAdFetchSuccessful: ");
        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
            // The impression sets isShowed, which is what lets onFinishClearCache destroy the ad.
            isShowed = true;
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            notifyClickAd();
        }


        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            notifyCloseAd();
        }


    };

    private void log(String msg) {
        // The log tag tells bidding and non-bidding use of this adapter apart.
        String tag = isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " : adPlatConfig.platId + "------Inmobi Native Banner ";
        AdsLogger.LogDByDebug(tag + msg);
    }
}
