/*
 * Loads an InMobi native ad and draws it as a banner inside rootView through NativeBannerView.
 * startRequestAd splits adIdVals into an app id and a numeric placement id and makes sure the
 * InMobi SDK is initialized. It then creates and loads an InMobiNative on the UI thread, passing
 * the one shared event listener. That listener reports load results (with an eCPM when bidding),
 * impressions, clicks and full-screen dismissal to the base class. startShowAd renders the loaded
 * ad only when it has both a title and a description. onFinishClearCache drops the listener,
 * detaches the banner view and destroys the native object.
 */
package com.synovan.adapters;

import app.device.PriceFormatter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.util.Map;

/**
 * Native banner from InMobi rendered through NativeBannerView; the same class serves
 * waterfall (107) and C2S bidding (867) placements.
 */
public class InMobiNativeBannerAd extends BannerAdapterBase {

    public final static int ADPLAT_ID = 107;
    public final static int ADPLAT_C2S_ID = 867;

    /**
     * Created anew by each started request on the UI thread. The show, pause and resume calls read
     * it, and onFinishClearCache destroys it and sets it to null.
     */
    private InMobiNative inMobiNative;
    /**
     * One listener is handed to every InMobiNative this adapter creates. onFinishClearCache sets
     * it to null, and the request runnable checks for that, so no new load starts after clearing.
     */
    private NativeAdEventListener nativeAdEventListener;

    /**
     * Placement id parsed from the second adIdVals entry; it is passed to the InMobiNative
     * constructor.
     */
    private Long mPid;
    /**
     * Built by render and removed from its parent in onFinishClearCache.
     */
    private NativeBannerView nativeBannerView;

    public InMobiNativeBannerAd(ViewGroup viewGroup, Context context, BannerConfig adzConfig,
                                AdPlatConfig adPlatConfig, AdAdapterListener adapterListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adapterListener);
        nativeAdEventListener = new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiNative, adMetaInfo);

                log(" onAdLoadSucceeded ");
                String creativeId = adMetaInfo.getCreativeID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // A bidding placement reports the InMobi bid divided by 1000 as its eCPM, while a
                // waterfall placement reports success with no price.
                if (isBidding()) {
                    double eCPM = adMetaInfo.getBid() / 1000;
                    notifyRequestAdSuccess(eCPM);
                } else {
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
                log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage() + " " + inMobiAdRequestStatus.getStatusCode());
                // The SDK's status message becomes the failure reason; the status code is only
                // logged.
                notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
                log("onAdFetchSuccessful: ");
            }

            @Override
            public void onAdImpression(@NonNull InMobiNative inMobiNative) {
                super.onAdImpression(inMobiNative);
                log("onAdImpressed");
                // The SDK's impression callback, not the addView in render, is what counts as the
                // ad being shown.
                notifyShowAd();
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
                // Closing the landing page or full-screen view is reported as the banner closing.
                notifyCloseAd();
            }

        };
    }

    private void log(String msg) {
        // The log tag tells C2S and waterfall instances apart and is prefixed with the platform
        // id.
        String tag = (isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " : adPlatConfig.platId + "------Inmobi Native Banner ");
        AdsLogger.LogDByDebug(tag + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            // Clears the listener first, so any request runnable still queued returns without
            // loading. Then it detaches the view and destroys the SDK object. Exceptions are
            // printed, so clearing never throws.
            if (nativeAdEventListener != null) {
                nativeAdEventListener = null;
            }
            if (nativeBannerView!=null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }
            if(inMobiNative != null){
                inMobiNative.destroy();
                inMobiNative = null;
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
        if (inMobiNative != null) {
            inMobiNative.resume();
        }
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String keyGdt = adPlatConfig.adIdVals;
        String[] temp = keyGdt.split(",");
        // adIdVals needs at least two comma-separated entries. For example, "appA,12345" gives
        // appId "appA" and key "12345".
        if (temp.length < 2) return false;

        String appId = temp[0];
        String key = temp[1];
        // The key is converted with PriceFormatter.toLong using a default of 0L, and the result is
        // kept as the placement id.
        mPid = PriceFormatter.toLong(key, 0L);
        log("pid : " + mPid);
        //判空
        if (TextUtils.isEmpty(appId) || mPid == null) {
            return false;
        }
        // ctx is cast to Activity here and in startShowAd, so the adapter needs an Activity
        // context.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }

        // If the SDK is not yet initialized, this starts initialization and fails the current
        // request. A later request can load once init has finished.
        if(!InMobiSdkManager.getInstance().isInit()){
            InMobiSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because onFinishClearCache may run between
                // posting and execution.
                if(ctx == null || nativeAdEventListener == null){
                    return;
                }
                inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                inMobiNative.load();
            }
        });

        // true only means the load was scheduled; success or failure arrives later through
        // nativeAdEventListener.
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
                // Renders only when both title and description are present; otherwise startShowAd
                // does nothing.
                if (!TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    render(ctx,  inMobiNative);
                }
            }
        });

    }

    // 渲染nativeBannerView
    private void render(Context ctx, InMobiNative native1) {
        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);
        // nativeAdLayout is passed as both the reuse view and the parent, and the primary view is
        // sized to a 100dp width.
        View primaryViewOfWidth = native1.getPrimaryViewOfWidth(ctx, nativeAdLayout, nativeAdLayout, CommonUtil.dip2px(ctx, 100));

        log("getAdIconUrl " + native1.getAdIconUrl());
        // 大图&icon素材，primaryView不为null
        if (primaryViewOfWidth != null) {
            nativeBannerView = new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(primaryViewOfWidth)
                    .setTitle(native1.getAdTitle())
                    .setDesc(native1.getAdDescription())
                    .setCtaText(native1.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(CommonUtil.dip2px(ctx,100))
                    .setFixType(1)
                    .build(ctx);
        }else{
            // With neither a primary view nor an icon URL there is nothing to display, so the
            // request is reported as failed.
            if(TextUtils.isEmpty(native1.getAdIconUrl())){
                notifyRequestAdFail(" bannerView null");
                return;
            }

            nativeBannerView = new NativeBannerView.Builder()
                    .setRenderType(0)
                    .setNativeAdLayout(nativeAdLayout)
                    .setTitle(native1.getAdTitle())
                    .setDesc(native1.getAdDescription())
                    .setCtaText(native1.getAdCtaText())
                    .setMediaUrl( native1.getAdIconUrl())
                    .build(ctx);
        }

        nativeBannerView.render(new NativeBannerView.RenderCallback(){
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                // The callback may arrive after the container or view is gone; nothing is attached
                // in that case.
                if (rootView == null || view == null) {
                    return;
                }
                RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                containerLp.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
                // Clears the container first so rootView holds only the newest banner, centred by
                // containerLp.
                rootView.removeAllViews();
                rootView.addView(view, containerLp);

                // 在这里绑定点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (native1 != null) {
                            native1.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }

            @Override
            public void onRenderFail(String message) {
                // A failed render is reported as a failed request, not as a show error.
                notifyRequestAdFail(" bannerView null");
            }
        });
    }



    @Override
    public void receiveBidResult(boolean isWinBid, double winPrice, String bidInfo, Map<String, Object> extraInfo) {
        // Only forwards to the base class; InMobi receives no win or loss notice here.
        super.receiveBidResult(isWinBid, winPrice, bidInfo, extraInfo);
    }
}
