// Stand-in for Vungle (Liftoff)'s com.vungle.ads.FullscreenAd
// (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;

/**
 * Stand-in for Vungle's full-screen formats: a play runs once through, reporting start,
 * impression, a click, the reward for rewarded ads and the end.
 */
public abstract class FullscreenAd extends BaseAd {
    private final AdConfig adConfig;

    protected FullscreenAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId);
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    protected void onBeforeEnd(BaseAdListener listener) {
    }

    public void play(Context context) {
        final boolean playable = canPlayAd();
        used();
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseAdListener l = listener();
                if (l == null) {
                    return;
                }
                if (!playable) {
                    l.onAdFailedToPlay(FullscreenAd.this, new VungleError(VungleError.AD_NOT_LOADED, "Ad is not loaded"));
                    return;
                }
                l.onAdStart(FullscreenAd.this);
                l.onAdImpression(FullscreenAd.this);
                l.onAdClicked(FullscreenAd.this);
                onBeforeEnd(l);
                l.onAdEnd(FullscreenAd.this);
            }
        });
    }
}
