/*
 * Loads one native ad through AppLovin MAX for a banner slot, renders it into a NativeBannerView
 * template and later adds it to the root view. startRequestAd reads the ad unit id and, if the SDK
 * is not ready yet, starts its initialization and fails that attempt; otherwise it builds a loader
 * whose listener records the ad's revenue as eCPM, tags exchange wins in the extra report
 * parameters, and calls renderBannerView. On render success the MAX view is bound to the template
 * and success is reported with the price; startShowAd then attaches that view. onFinishClearCache
 * removes the view and destroys the loaded ad and the loader.
 */
package com.synovan.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinMediationProvider;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import app.ads.listeners.AdAdapterListener;
import app.ads.AdsLogger;
import ads.nativebanner.NativeBannerView;

import java.util.HashMap;

public class AppLovinNativeBannerAdapter extends BannerAdapterBase {
    public static final int ADPLAT_C2S_ID = 145;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Set by onNativeAdLoaded and read by the render callback and startShowAd; onFinishClearCache
     * destroys it and sets it back to null.
     */
    private MaxAd loadedNativeAd;
    /**
     * Built only when the template renders successfully; startShowAd shows nothing while it is
     * null.
     */
    private MaxNativeAdView maxNativeAdView;

    /**
     * Returned as is by getExtraReportParameter; entries are added only by setBidPlatformId.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * Revenue of the last loaded ad, reset to 0 before each load so getSDKPrice never reports an
     * earlier ad's price for a new request.
     */
    private double ecpm = 0;
    private String mPid;
    private final static String NETWORKNAME = "AppLovin";
    private final static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    public AppLovinNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig bannerConfig, AdPlatConfig adPlatConfig, AdAdapterListener adAdapterListener) {
        super(rootView, ctx, bannerConfig, adPlatConfig, adAdapterListener);
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated entry is used, as the MAX ad unit id; for "abc,def" mPid
        // becomes "abc", and an empty first entry is rejected by the isEmpty check below.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 1)
            return false;

        mPid = adIdVals[0];
        log("\u5E7F\u544A\u5F00\u59CB" + " pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The context is cast to Activity, so this adapter needs an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // A false result from the manager's InitAtRequest ends the request before any loading.
        boolean inited = AppLovinManager.getInstance().InitAtRequest();
        if (!inited) return false;

        boolean isInited = AppLovinManager.getInstance().isInit();
        // When the SDK is not initialized yet, MAX is selected as mediation provider and
        // initialization is started, but this request still returns false; a later request can
        // load once the SDK is ready.
        if (!isInited) {
            AppLovinManager.getInstance().getApplovinSdk(ctx)
                    .setMediationProvider(AppLovinMediationProvider.MAX);
            AppLovinManager.getInstance().initSDK(ctx, "",null);
            return false;
        }

        nativeAdLoader = new MaxNativeAdLoader(mPid, ctx);
        // The creative id reported by MAX is passed on through setCreativeId.
        nativeAdLoader.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });

        ecpm = 0;
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView maxNativeAdView, final MaxAd maxAd) {
                log("onNativeAdLoaded MaxNativeAdView " + maxNativeAdView + " MaxAd " + maxAd);
                // A missing MaxAd is treated as a failed load.
                if (maxAd == null) {
                    notifyRequestAdFail("");
                    return;
                }

                String revenuePrecision = maxAd.getRevenuePrecision();

                // MAX revenue becomes the bid price; for example 0.0025 is stored in ecpm, passed
                // to renderBannerView and returned by getSDKPrice.
                ecpm = maxAd.getRevenue();
                String pid = maxAd.getNetworkName();
                log("Max auction success price " + ecpm + " network " + pid + " getRevenuePrecision " + revenuePrecision);
                AppLovinNativeBannerAdapter.this.loadedNativeAd = maxAd;

                // The winning network name decides whether the exchange sub-platform entries are
                // added.
                setBidPlatformId(pid);

                renderBannerView(ecpm);
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                log(" onNativeAdLoadFailed error" + maxError.getMessage());
                notifyRequestAdFail("");
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                log(" onNativeAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                log(" onNativeAdExpired ");
            }
        });

        if (nativeAdLoader != null) {
            nativeAdLoader.loadAd();
        }

        // true only means the load was started; success or failure arrives later through the
        // listener.
        return true;
    }

    /**
     * Builds a template sized by the loaded ad's media aspect ratio, then on render success binds
     * a MaxNativeAdView to the template's view ids and lets the loader fill it; the price is
     * passed through to notifyRequestAdSuccess.
     */
    private void renderBannerView(final double price) {
        final MaxNativeAd mediaView = loadedNativeAd.getNativeAd();
        FrameLayout container = new FrameLayout(ctx);

        NativeBannerView nativeBannerView = new NativeBannerView.Builder()
                .setRenderType(2)
                .setNativeAdLayout(container)
                .setMediaLayoutType(3)
                .setFixType(2)
                .setRatio(mediaView.getMediaContentAspectRatio()).build(ctx);

        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                log("onRenderSuccess ");
                maxNativeAdView = createNativeAdView(view);
                // If the loader or ad was cleared in the meantime, or there is no root view, the
                // request is reported as failed instead of rendering.
                if (nativeAdLoader == null || loadedNativeAd == null || rootView == null) {
                    notifyRequestAdFail("");
                    return;
                }

                nativeAdLoader.render(maxNativeAdView, loadedNativeAd);
                notifyRequestAdSuccess(price);
            }

            @Override
            public void onRenderFail(String s) {
                log("onRenderFail ");
                notifyRequestAdFail("");
            }
        });
    }

    /**
     * Does nothing unless a MAX view was created; the ad and loader are destroyed only inside that
     * branch and only when both still exist.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (maxNativeAdView != null) {
            if (rootView != null) {
                rootView.removeView(maxNativeAdView);
                maxNativeAdView = null;
            }
            if (nativeAdLoader != null && loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
                nativeAdLoader.destroy();
                loadedNativeAd = null;
            }
        }
    }

    /**
     * Maps each resource id of the template onto the matching MAX slot, so rendering fills the
     * template's own title, body, icon, media, options and call-to-action views.
     */
    private MaxNativeAdView createNativeAdView(NativeBannerView nativeBannerView) {
        final MaxNativeAdViewBinder.Builder builder = new MaxNativeAdViewBinder.Builder(nativeBannerView)
                .setMediaContentViewGroupId(nativeBannerView.getMediaViewResId())
                .setTitleTextViewId(nativeBannerView.getTitleResId())
                .setBodyTextViewId(nativeBannerView.getDescResId())
                .setIconImageViewId(nativeBannerView.getIconViewResId())
                .setOptionsContentViewGroupId(nativeBannerView.getAdchoiceViewResId())
                .setCallToActionButtonId(nativeBannerView.getActionResId());

        final MaxNativeAdViewBinder binder = builder.build();
        return new MaxNativeAdView(binder, ctx);
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Both the loaded ad and the bound view must exist, which happens only after a successful
        // render.
        if (loadedNativeAd == null || maxNativeAdView == null) {
            return;
        }
        notifyShowAd();
        addAdView(maxNativeAdView);
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        // A non-positive revenue is reported as 0; for example -1 gives 0 and 0.0025 gives 0.0025.
        return ecpm > 0 ? ecpm : 0;
    }

    private void setBidPlatformId(String networkName) {
        // ads won through the AppLovin exchange are reported as a sub-platform of this one
        if (networkName == null) {
            return;
        }
        switch (networkName) {
            // Other network names, and a null one, leave the report parameters unchanged.
            case NETWORKNAME_EXCHANGE:
                // The exchange sub-platform gets platform id 146 and isSubPlat 3, with pPlatId
                // carrying this adapter's configured platform id.
                extraReportParameter.put("platformId", 146);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    /**
     * Every log line is prefixed with the configured platform id so messages from several adapters
     * can be told apart.
     */
    private void log(String msg) {
        AdsLogger.LogDByDebug(adPlatConfig.platId + "------Max C2S Native Banner " + msg);
    }
}
