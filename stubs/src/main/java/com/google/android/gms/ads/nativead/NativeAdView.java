// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAdView
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' native ad view: it registers the asset views of the native ad
 * it shows, counts the impression once on screen and reports clicks on the asset views.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        nativeAd = ad;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd != null) {
                    nativeAd.click();
                }
            }
        };
        for (View view : new View[]{mediaView, headlineView, bodyView, callToActionView, iconView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        if (isAttachedToWindow() && ad != null) {
            ad.impression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            nativeAd.impression();
        }
    }

    public void destroy() {
        nativeAd = null;
    }
}
