// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdView
// (the ad network SDK cannot be had here).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for AppLovin MAX's native ad view: it holds the bound layout and fills its text views
 * with the assets of a rendered ad.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.mainView != null) {
            if (binder.mainView.getParent() instanceof ViewGroup) {
                ((ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
            }
            addView(binder.mainView);
        }
    }

    void bind(MaxNativeAd ad) {
        setText(binder.titleTextViewId, ad.getTitle());
        setText(binder.bodyTextViewId, ad.getBody());
        setText(binder.callToActionButtonId, ad.getCallToAction());
    }

    private void setText(int id, String text) {
        if (id == 0) {
            return;
        }
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
