// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdLoader
// (the ad network SDK cannot be had here).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxFullscreenAdStandIn;

/**
 * Stand-in for AppLovin MAX's native loader: a load fills one native ad from AppLovin; rendering
 * it into a view fills the view's texts, counts the paid revenue once the view is on screen and
 * reports clicks on the view.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdReviewListener adReviewListener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.adReviewListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onNativeAdLoadFailed(adUnitId, MaxFullscreenAdStandIn.error(-5001, "Ad unit id is empty"));
                    return;
                }
                MaxAd ad = MaxFullscreenAdStandIn.nativeAd(adUnitId, MaxAdFormat.NATIVE,
                        new MaxNativeAd("AppLovin ad " + adUnitId, "Sponsored", "Install", 16f / 9f));
                if (adReviewListener != null) {
                    adReviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
                }
                listener.onNativeAdLoaded(null, ad);
            }
        });
    }

    public boolean render(MaxNativeAdView view, final MaxAd ad) {
        MaxNativeAd nativeAd = ad == null ? null : ad.getNativeAd();
        if (view == null || nativeAd == null || destroyed) {
            return false;
        }
        view.bind(nativeAd);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNativeAdClicked(ad);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!destroyed && revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
