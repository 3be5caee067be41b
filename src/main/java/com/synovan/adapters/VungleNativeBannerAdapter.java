/*
 * Requests a Vungle native ad and, once the ad has a title, renders it as a banner through
 * NativeBannerView. startRequestAd reads the app and placement ids from adIdVals. If
 * VungleInitManager is not yet initialized it starts init and fails this attempt; otherwise loadAd
 * creates a NativeAd wired to mNativeAdListener. The listener reports success only for a non-empty
 * title, and startShowAd then builds the banner on the UI thread, registers the layout for clicks
 * and adds it through addAdView. onFinishClearCache removes the layout from rootView and
 * unregisters the ad.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import ads.nativebanner.NativeBannerView;
import app.ads.AdsLogger;

/**
 * 介绍：vungle 原生 banner 广告
 */
public class VungleNativeBannerAdapter extends BannerAdapterBase {

    // 渠道编号
    public static final int ADPLAT_ID = 196;
    private static final String TAG = "------Vungle Native Banner ";

    private String placementId;
    /**
     * Created in renderBannerView and removed from rootView by onFinishClearCache.
     */
    private FrameLayout mBannerLayout;
    /**
     * Replaced by each loadAd; the title checks in the listener and in startShowAd read this
     * field, not the callback's baseAd.
     */
    private NativeAd mNativeAd;

    public VungleNativeBannerAdapter(ViewGroup containerView, Context ctx,
                                     BannerConfig bannerAdzConfig, AdPlatConfig adPlatConfig, AdAdapterListener reportListener) {
        super(containerView, ctx, bannerAdzConfig, adPlatConfig, reportListener);
    }

    /**
     * Public, and set to null by onFinishClearCache; loadAd passes whatever this field holds at
     * that moment to the new NativeAd.
     */
    public NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " +vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // For the banner, a play failure reports only the show error; no close is notified.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            if (baseAd != null){
                setCreativeId(baseAd.getCreativeId());
            }
            else {
                setCreativeId("");
            }
            // Success needs a non-empty title, the same condition startShowAd checks before
            // rendering; with an empty title nothing is notified here.
            if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle()) ){
                notifyRequestAdSuccess();
            }

        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Clearing runs in order: the listener reference, then the banner view from rootView, then
        // the native ad's registration.
        mNativeAdListener = null;
        if (rootView != null){
            rootView.removeView(mBannerLayout);
        }
        if (mNativeAd != null){
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so a null context or a finishing activity fails the request
        // before anything is parsed.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String[] adStrs = adPlatConfig.adIdVals.split(",");
        if (adStrs.length < 2) {
            return false;
        }
        String appId = adStrs[0];
        placementId = adStrs[1];
        log( "广告开始 appId：" + appId + " placementId:" + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log( "ID 填写异常");
            return false;
        }
         // When the SDK is not yet initialized, init is started with no listener and this request
         // returns false; a later request loads once isInit reports true.
         if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, adStrs[0], null);
            log( " vungle not init");
            return false;
        }
        loadAd();
        return true;
    }

    private void loadAd() {
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(mNativeAdListener);
        mNativeAd.load(null);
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
                if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                    renderBannerView();
                }
            }
        });

    }


    private void renderBannerView(){
        MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        NativeBannerView.Builder builder = new NativeBannerView.Builder();
        // The media area is 100 dp wide by 56 dp high, converted to pixels for the device; the
        // title, body and call-to-action text come from the loaded ad.
        builder.setRenderType(1)
                .setNativeAdLayout(mBannerLayout) //广告容器
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())  //标题或广告描述
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText()) // 按钮文字
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dip2px(ctx,56))
                .setMediaW(CommonUtil.dip2px(ctx,100)).build(ctx)
                .render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {
                log( "onRenderSuccess ");
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mBannerLayout);
                // The banner layout is the only clickable view, and it is registered with the
                // NativeAd together with the media view before the banner is added.
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null, clickableViews);
                addAdView(bannerView);
            }

            @Override
            public void onRenderFail(String msg) {
                log( "onRenderFail ");
                // A render failure is reported as a request failure even though the ad itself
                // loaded.
                notifyRequestAdFail(msg);
            }
        });
    }

    private void log(String msg){
        // The platform id is put in front of TAG, so platId 196 gives "196------Vungle Native
        // Banner ".
        String tag = adPlatConfig.platId + TAG;
        AdsLogger.LogDByDebug(tag + msg);
    }
}
