// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.view.NativeAdView
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdViews;

/**
 * Stand-in for the Dravivan ad SDK's native ad view: once on screen it reports the display of its
 * native ad, and a click on it is reported.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd != null) {
                    NativeAdViews.clicked(nativeAd);
                }
            }
        });
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad != null && isAttachedToWindow()) {
            NativeAdViews.displayed(ad);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) {
            NativeAdViews.displayed(nativeAd);
        }
    }
}
