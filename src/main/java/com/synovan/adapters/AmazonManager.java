/*
 * Singleton helper that attaches Amazon DTB bid data to other mediation requests. Each method
 * returns at once when config.amazonIds is empty; otherwise it splits the value on commas,
 * initialises AmazonAdapter's SDK with the first entry and uses the second as the slot id.
 * addAmazonBundle puts a DTB request bundle into a Google Mobile Ads AdRequest.Builder. The three
 * addMax methods first switch AmazonAdapter to MAX mediation, then load a DTB ad for the format
 * and store its response or error, with the slot id, as local extra parameters on the given
 * AppLovin MAX ad object.
 */
package com.synovan.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;
import com.amazon.admob_adapter.APSAdMobCustomVideoEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdsLogger;
import ad.config.AdBase;

/**
 * @desc amazon dtb
 */
public class AmazonManager {

    private static final String TAG = "AmazonManager  ";

    private static AmazonManager instance;

    private AmazonManager() {
    }

    /**
     * Created on first call; the null check is repeated inside the lock so that two threads racing
     * here construct only one instance.
     */
    public static AmazonManager getInstance() {
        if (instance == null) {
            synchronized (AmazonManager.class) {
                if (instance == null) {
                    instance = new AmazonManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * @desc banner 、video、inter加载amazon bidding
     */
    public void addAmazonBundle(Context ctx, final AdBase config, AdRequest.Builder builder, String unionId) {
        if (TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        // amazonIds needs at least two comma-separated entries: entry 0 goes to initSDK and entry
        // 1 is the slot id, so "x,y" gives slot y; with only one entry, reading amazonIds[1]
        // throws ArrayIndexOutOfBoundsException.
        String[] amazonIds = config.amazonIds.split(",");
        // The SDK is initialised before adzType is checked, so a type other than 0, 1 or 4 still
        // initialises it but adds nothing to the builder.
        AmazonAdapter.getInstance().initSDK(ctx, amazonIds[0], null);

        // Type 0 adds a 320x50 banner bundle for the custom banner event; the admobUnionId entry
        // carries the caller's unit id along with it.
        if (config.adzType == 0) { // banner
            log(" addAmazonBundle amazonIds: " + amazonIds[1]);
            Bundle bannerBundle = DTBAdUtil.createAdMobBannerRequestBundle(amazonIds[1], 320, 50);
            bannerBundle.putString("admobUnionId", unionId);
            builder.addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, bannerBundle);
        } else if (config.adzType == 1) { // inter
            log(" addAmazonBundle amazonIds: " + amazonIds[1]);
            Bundle bannerBundle = DTBAdUtil.createAdMobInterstitialRequestBundle(amazonIds[1]);
            bannerBundle.putString("admobUnionId", unionId);
            builder.addCustomEventExtrasBundle(APSAdMobCustomInterstitialEvent.class, bannerBundle);
        } else if (config.adzType == 4) { // video
            log(" addAmazonBundle amazonIds: " + amazonIds[1]);
            Bundle bannerBundle = DTBAdUtil.createAdMobInterstitialRequestBundle(amazonIds[1]);
            bannerBundle.putString("admobUnionId", unionId);
            builder.addNetworkExtrasBundle(APSAdMobCustomVideoEvent.class, bannerBundle);
        }
    }

    /**
     * @desc max banner
     */
    public void addMaxAmazonBanner(Context ctx, final AdBase config, final MaxAdView bannerAdView) {
        if (TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        String[] amazonIds = config.amazonIds.split(",");
        // Each MAX method switches AmazonAdapter to MAX mediation before calling initSDK.
        AmazonAdapter.getInstance().setMaxMediation();
        AmazonAdapter.getInstance().initSDK(ctx, amazonIds[0], null);

        final MaxAdFormat adFormat = MaxAdFormat.BANNER;
        // The DTB banner size is taken from MAX's own banner format size, so both SDKs request the
        // same dimensions.
        AppLovinSdkUtils.Size rawSize = adFormat.getSize();
        log(" Banner passAmazonExtraParameterIntoBanner rawSize: " + rawSize.toString());
        DTBAdSize amazonBannerSize = new DTBAdSize(rawSize.getWidth(), rawSize.getHeight(), amazonIds[1]);

        DTBAdRequest dtbClient = new DTBAdRequest();
        dtbClient.setSizes(amazonBannerSize);
        // The callback only stores values on the MAX view; this method does not load the MAX ad
        // itself.
        dtbClient.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull final AdError adError) {
                // The error is stored only when non-null, but the slot id is stored on failure as
                // well as on success.
                if (adError != null) {
                    log(" Banner passAmazonExtraParameterIntoBanner onFailure: " + adError.getMessage());
                    bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                }
                bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", amazonIds[1]);
            }

            @Override
            public void onSuccess(@NonNull final DTBAdResponse dtbAdResponse) {
                log(" Banner passAmazonExtraParameterIntoBanner onSuccess: ");
                if (dtbAdResponse != null) {
                    bannerAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", amazonIds[1]);
            }
        });
    }

    /**
     * @desc max inter
     */
    public void addMaxAmazonInterstitial(Context ctx, final AdBase config, final MaxInterstitialAd interstitialAd) {
        if (TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        String[] amazonIds = config.amazonIds.split(",");
        AmazonAdapter.getInstance().setMaxMediation();
        AmazonAdapter.getInstance().initSDK(ctx, amazonIds[0], null);

        // An interstitial size needs only the slot id.
        DTBAdSize.DTBInterstitialAdSize amazonAdSize = new DTBAdSize.DTBInterstitialAdSize(amazonIds[1]);
        DTBAdRequest dtbClient = new DTBAdRequest();
        dtbClient.setSizes(amazonAdSize);
        // Same pattern as the banner: error or response when non-null, then the slot id under the
        // interstitial key.
        dtbClient.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull final AdError adError) {
                if (adError != null) {
                    log(" Inter passAmazonExtraParameterIntoInter onFailure: " + adError.getMessage());
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", amazonIds[1]);
            }

            @Override
            public void onSuccess(@NonNull final DTBAdResponse dtbAdResponse) {
                log(" Inter passAmazonExtraParameterIntoInter onSuccess: ");
                if (dtbAdResponse != null) {
                    interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", amazonIds[1]);
            }
        });
    }

    /**
     * @desc max video
     */
    public void addMaxAmazonVideo(Context ctx, final AdBase config, final MaxRewardedAd rewardedAd) {
        if (TextUtils.isEmpty(config.amazonIds)) {
            return;
        }
        String[] amazonIds = config.amazonIds.split(",");
        AmazonAdapter.getInstance().setMaxMediation();
        AmazonAdapter.getInstance().initSDK(ctx, amazonIds[0], null);

        // Rewarded slots are requested with a fixed 320x480 video size.
        DTBAdSize.DTBVideo amazonAdSize = new DTBAdSize.DTBVideo(320, 480, amazonIds[1]);
        DTBAdRequest dtbClient = new DTBAdRequest();
        dtbClient.setSizes(amazonAdSize);
        // Stores the response or error when non-null, and the slot id under the video key in both
        // outcomes.
        dtbClient.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull final AdError adError) {
                if (adError != null) {
                    log(" Video passAmazonExtraParameterIntoVideo onFailure: " + adError.getMessage());
                    rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", amazonIds[1]);
            }

            @Override
            public void onSuccess(@NonNull final DTBAdResponse dtbAdResponse) {
                log(" Video passAmazonExtraParameterIntoVideo onSuccess: ");
                if (dtbAdResponse != null) {
                    rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", amazonIds[1]);
            }
        });
    }
}
