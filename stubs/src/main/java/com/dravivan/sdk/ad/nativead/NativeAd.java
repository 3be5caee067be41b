// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.NativeAd
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

import android.view.View;

import com.dravivan.sdk.ad.nativead.view.MediaView;

import java.util.List;

/**
 * Stand-in for the Dravivan ad SDK's native ad: its headline, body, call to action and media; a
 * NativeAdView showing it reports displays and clicks to the loader's listener.
 */
public class NativeAd {
    private final String placementId;
    private final NativeAdListener listener;
    private boolean destroyed;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getHeadline() {
        return "Ad " + placementId;
    }

    public String getBody() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Install";
    }

    public MediaContent getMediaContent() {
        return new MediaContent() {
            @Override
            public boolean hasVideoContent() {
                return false;
            }
        };
    }

    /**
     * The container reports the display once on screen; the click views report clicks.
     */
    public void registerViewForInteraction(View container, MediaView mediaView, List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked();
                    }
                });
            }
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                displayed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    void displayed() {
        if (!destroyed && listener != null) {
            listener.onAdDisplayed(placementId);
        }
    }

    void clicked() {
        if (!destroyed && listener != null) {
            listener.onAdClicked(placementId);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
