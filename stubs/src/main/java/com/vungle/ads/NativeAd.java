// Stand-in for Vungle (Liftoff)'s com.vungle.ads.NativeAd (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Collection;

/**
 * Stand-in for Vungle's native ad: a load fills its title, body and call to action; the
 * registered view counts the impression once on screen, and a click on a clickable view is
 * reported.
 */
public class NativeAd extends BaseAd {
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        setListener(listener);
    }

    public String getAdTitle() {
        return canPlayAd() ? "Vungle ad " + getPlacementId() : "";
    }

    public String getAdBodyText() {
        return canPlayAd() ? "Sponsored" : "";
    }

    public String getAdCallToActionText() {
        return canPlayAd() ? "Install" : "";
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView,
                                           Collection<? extends View> clickableViews) {
        registeredView = rootView;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAdListener l = listener();
                if (l != null) {
                    l.onAdClicked(NativeAd.this);
                }
            }
        };
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(click);
            }
        }
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                BaseAdListener l = listener();
                if (l != null && registeredView != null) {
                    l.onAdImpression(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void unregisterView() {
        registeredView = null;
    }
}
