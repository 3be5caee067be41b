/*
 * Bridges the AppLovin MAX ad view API to the Dravivan native ad SDK, so that a native ad fills a
 * banner-style slot. initialize starts the SDK through DravivanSdkManager and reports the outcome
 * to MAX. loadAdViewAd builds the load options and starts an AdLoader, and its AdViewListener
 * receives the result. On success the ad is kept in mNativeAd, and renderBannerView composes it
 * into a NativeBannerView on the UI thread before handing that view to MAX. bannerId and
 * bannerUnionId are set on each load and tag every MaxReportManager report; onDestroy releases the
 * kept ad.
 */
package com.dravivan.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.common.common.utils.CommonUtil;
import com.synovan.adapters.AppBaseInitManager;
import com.jh.adapters.DravivanSdkManager;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.log.AdLog;
import com.dravivan.sdk.utils.log.DeveloperLog;

import ads.ironsource.report.MaxReportManager;
import ads.nativebanner.NativeBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Max mediation adapter that loads Dravivan native ads and renders them as banner views.
 */
public class DravivanCustomMediationAdapter extends MediationAdapterBase implements MaxAdViewAdapter {

    // Store initialization state
    private static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Latest ad delivered by AdViewListener; onDestroy destroys it and then clears this field.
     */
    private NativeAd mNativeAd;

    public DravivanCustomMediationAdapter(final AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public String getAdapterVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public String getSdkVersion() {
        return DravivanAds.getSDKVersion();
    }


    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final MaxAdapter.OnCompletionListener onCompletionListener) {
        // The static flag is shared by all adapter instances and is set only inside the init
        // callbacks, so a call made while an init is still pending also reaches initSDK.
        if (!initialized.get()) {
            AdLog.getSingleton().LogD("[Max] initialize zDravivan");
            d("Initializing Dravivan SDK...");
            // The app_id server parameter is cast to String and passed on as it is, so a missing
            // key reaches initSDK and the reports as null.
            final String appKey = (String) parameters.getServerParameters().get("app_id");
            DeveloperLog.LogD("DravivanMediationAdapter init, appKey = " + appKey);

            // Consent is pushed before the SDK starts; with no activity the adapter's own
            // application context is used.
            Utils.updateConsentStatus(activity != null ? activity.getApplicationContext() : getApplicationContext());

            DravivanSdkManager.getInstance().initSDK(activity, appKey, new AppBaseInitManager.SdkInitListener() {
                @Override
                public void onInitFail(Object obj) {
                    // Clearing the flag on failure lets the next initialize call try again.
                    initialized.set(false);
                    AdsUtil.reportInitEventWithAdapter(204, "max", appKey, "");
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, "");
                }

                @Override
                public void onInitSucceed(Object obj) {
                    initialized.set(true);
                    AdsUtil.reportInitEventWithAdapter(203, "max", appKey, "");
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, "");
                }
            });
        } else {
            // Once initialized, success is reported at once without contacting the SDK.
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }

    /**
     * Placement and MAX ad unit of the latest load; every report here, including those sent later
     * from the listener and render callbacks, reads these fields, so a newer load relabels reports
     * for an earlier ad.
     */
    private String bannerId;
    private String bannerUnionId;


    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        // Without a placement nothing can be requested, so MAX gets a configuration error and no
        // request report is sent.
        if (TextUtils.isEmpty(thirdPartyAdPlacementId)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        bannerId = thirdPartyAdPlacementId;
        bannerUnionId = parameters.getAdUnitId();
        d("Loading " + adFormat.getLabel() + " AdView ad for placement: " + thirdPartyAdPlacementId + "...");

        try {
            // The 100x56 size matches the media size that renderBannerView later sets in dp. The
            // listener captures the MAX listener and the activity for use when the load completes.
            NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                    .setAdSize(new AdSize(100, 56))
                    .setRequiredElements(DravivanSdkManager.getInstance().getElementList())
                    .setLoadListener(new DravivanCustomMediationAdapter.AdViewListener(listener, activity))
                    .build();
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            AdLoader adLoader = new AdLoader.Builder(activity, thirdPartyAdPlacementId)
                    .setNativeAdOptions(nativeAdOptions)
                    .setVideoOptions(videoOptions)
                    .build();
            // Reporting the request before loadAd puts it ahead of any success or error report
            // from the callbacks.
            MaxReportManager.getInstance().reportRequestAd(bannerId, bannerUnionId);
            adLoader.loadAd();
        } catch (final Exception exception) {
            // Any exception while building or starting the loader becomes a MAX error from code
            // 151; the request report may already have been sent.
            d("Unkown exception:" + exception.getMessage());
            if (listener != null) {
                listener.onAdViewAdLoadFailed(Utils.toMaxError(151));
            }
        }


    }

    /**
     * The context is cast to Activity to post work on the UI thread, so it must be an Activity;
     * AdViewListener passes the one given to loadAdViewAd. MAX hears the load result only from the
     * render callback.
     */
    private void renderBannerView(NativeAd nativeAd, Context mContext, MaxAdViewAdapterListener listener) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAdView nativeAdView = new NativeAdView(mContext);
                nativeAdView.setNativeAd(nativeAd);

                MediaView mediaView = new MediaView(mContext);
                mediaView.setMediaContent(nativeAd.getMediaContent());
                // These text views start empty and are filled through the builder from the ad's
                // headline, body and call to action; after rendering they become the click
                // targets.
                TextView titleTextView = new TextView(mContext);
                TextView descTextView = new TextView(mContext);
                TextView ctaTextView = new TextView(mContext);

                NativeBannerView nativeBannerView;
                NativeBannerView.Builder builder = new NativeBannerView.Builder();
                nativeBannerView = builder.setRenderType(1)
                        .setNativeAdLayout(nativeAdView)
                        .setMediaView(mediaView)
                        .setTitle(nativeAd.getHeadline())
                        .setTitleView(titleTextView)
                        .setDesc(nativeAd.getBody())
                        .setDescView(descTextView)
                        .setCtaText(nativeAd.getCallToAction())
                        .setActionView(ctaTextView)
                        .setMediaLayoutType(1)
                        .setMediaH(CommonUtil.dip2px(mContext, 56))
                        .setMediaW(CommonUtil.dip2px(mContext, 100))
                        .build(mContext);

                nativeBannerView.render(new NativeBannerView.RenderCallback() {
                    @Override
                    public void onRenderFail(String s) {
                        //渲染失败
                        log("onRenderFail " + s);
                        // A render failure reaches MAX as a load failure even though the ad itself
                        // loaded, and its error report carries code 0.
                        listener.onAdViewAdLoadFailed(Utils.toMaxError(151));
                        MaxReportManager.getInstance().reportRequestAdError(bannerId, 0, "", bannerUnionId);
                    }

                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {

                        //nativeAd渲染成功后注册 bannerview
                        log("onRenderSuccess ");
                        List<View> clickViewList = new ArrayList<>();
                        clickViewList.add(titleTextView);
                        clickViewList.add(descTextView);
                        clickViewList.add(ctaTextView);
                        // Interaction is registered only after a successful render, on the
                        // finished banner; the media view is passed separately from the three
                        // clickable text views.
                        nativeAd.registerViewForInteraction(nativeBannerView, mediaView, clickViewList);

                        // MAX gets the view only here, so an ad that loaded but failed to render
                        // never reaches it.
                        listener.onAdViewAdLoaded(nativeBannerView);
                        MaxReportManager.getInstance().reportRequestAdScucess(bannerId, bannerUnionId);
                    }
                });

            }
        });
    }

    /**
     * Connects Dravivan native ad events to the Max ad view listener and keeps the activity for
     * rendering.
     */
    private class AdViewListener extends NativeAdListener {
        public final MaxAdViewAdapterListener listener;
        private Context mContext;

        @Override
        public void onAdLoadSuccess(String placementId, NativeAd ad) {
            // A success callback without an ad is treated as a failure with code 151.
            if (ad != null) {
                log("AdView LoadSuccess");
                // Kept so that onDestroy can release it.
                mNativeAd = ad;
                renderBannerView(ad, mContext, listener);
            } else {
                log("AdView LoadFail");
                MaxReportManager.getInstance().reportRequestAdError(bannerId, 0, "", bannerUnionId);
                listener.onAdViewAdLoadFailed(Utils.toMaxError(151));
            }
        }

        @Override
        public void onAdLoadFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onAdLoadFailed ");
            // A null error falls back to code 0; MAX and the report receive the same code.
            int code = 0;
            if (error != null) {
                code = error.getCode();
            }
            listener.onAdViewAdLoadFailed(Utils.toMaxError(code));
            MaxReportManager.getInstance().reportRequestAdError(bannerId, code, "", bannerUnionId);

        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            listener.onAdViewAdDisplayed();
            MaxReportManager.getInstance().reportShowAd(bannerId, "", bannerUnionId);

        }

        @Override
        public void onAdDisplayFailed(String placementId, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onAdDisplayFailed ");

            // Display failures go only to the report; the MAX listener is not told.
            MaxReportManager.getInstance().reportShowAdAdError(bannerId, error.getCode(), error.getMessage(), bannerUnionId);
        }

        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");

            // Closing is passed to MAX as hidden, with no report.
            listener.onAdViewAdHidden();

        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");

            listener.onAdViewAdClicked();
            MaxReportManager.getInstance().reportClickAd(bannerId, "", bannerUnionId);


        }

        private AdViewListener(final MaxAdViewAdapterListener listener, Context context) {
            this.listener = listener;
            this.mContext = context;
        }
    }

    @Override
    public void onDestroy() {
        log("Destroy called for adapter " + this);

        // The null check and the reset make repeated onDestroy calls do nothing after the first.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}
