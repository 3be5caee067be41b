// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
// (the ad network SDK cannot be had here).
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * Stand-in for Pangle's banner: its view reports shown once on screen and a click when tapped.
 */
public class PAGBannerAd extends PAGAd {
    private PAGBannerAdInteractionListener listener;
    private FrameLayout bannerView;

    private PAGBannerAd(String placementId) {
        super(placementId);
    }

    public static void loadAd(String placementId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        load(placementId, listener, PAGBannerAd::new);
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The view is made on first use, with the application context the SDK was initialised with.
     */
    public View getBannerView() {
        if (bannerView == null) {
            bannerView = new FrameLayout(PAGSdk.getContext()) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    PAGAdInteractionListener l = listener;
                    if (l != null) {
                        l.onAdShowed();
                    }
                }
            };
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
        return bannerView;
    }

    public void destroy() {
        if (listener != null && bannerView != null && bannerView.getParent() != null) {
            listener.onAdDismissed();
        }
        listener = null;
        bannerView = null;
    }
}
