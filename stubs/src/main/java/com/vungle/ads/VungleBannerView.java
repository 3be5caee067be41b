// Stand-in for Vungle (Liftoff)'s com.vungle.ads.VungleBannerView
// (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for Vungle's banner view: a load fills it; on screen it starts and counts the
 * impression, a click on it is reported, and finishing it ends the ad.
 */
public class VungleBannerView extends RelativeLayout {
    private final VungleAdSize adSize;
    private final Banner banner;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        this.banner = new Banner(context, placementId);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAdListener l = banner.listener();
                if (l != null && banner.canPlayAd()) {
                    l.onAdClicked(banner);
                    l.onAdLeftApplication(banner);
                }
            }
        });
    }

    public VungleAdSize getAdViewSize() {
        return adSize;
    }

    public void setAdListener(BannerAdListener listener) {
        banner.setListener(listener);
    }

    public void load(String adMarkup) {
        banner.load(adMarkup);
    }

    public String getCreativeId() {
        return banner.getCreativeId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseAdListener l = banner.listener();
        if (l != null && banner.canPlayAd()) {
            l.onAdStart(banner);
            l.onAdImpression(banner);
        }
    }

    public void finishAd() {
        BaseAdListener l = banner.listener();
        if (l != null && banner.canPlayAd()) {
            l.onAdEnd(banner);
        }
        banner.used();
    }

    static class Banner extends BaseAd {
        Banner(Context context, String placementId) {
            super(context, placementId);
        }
    }
}
