// Stand-in for Meta Audience Network's com.facebook.ads.NativeAdBase
// (the ad network SDK cannot be had here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Meta Audience Network's native ad: a load with a bid fills its texts and downloads
 * its media; the registered view logs the impression once on screen and reports clicks.
 */
public abstract class NativeAdBase extends MetaAd {
    private NativeAdListener listener;
    private View registeredView;

    protected NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(final NativeLoadAdConfig config) {
        listener = config.listener;
        load(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (config.listener != null) {
                    config.listener.onError(ad, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (config.listener != null) {
                    config.listener.onMediaDownloaded(ad);
                    config.listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }, config.bid);
    }

    public String getAdvertiserName() {
        return isAdLoaded() ? "Meta ad " + getPlacementId() : null;
    }

    public String getAdSocialContext() {
        return isAdLoaded() ? "Sponsored" : null;
    }

    public String getAdCallToAction() {
        return isAdLoaded() ? "Install" : null;
    }

    public String getAdBodyText() {
        return isAdLoaded() ? "Sponsored" : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        registeredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && registeredView != null) {
                    listener.onLoggingImpression(NativeAdBase.this);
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

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;
        private final String bid;

        NativeLoadAdConfig(NativeAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;
        private String bid;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener, bid);
        }
    }
}
