// Stand-in for Vungle (Liftoff)'s com.vungle.ads.RewardedAd
// (the ad network SDK cannot be had here).
package com.vungle.ads;

import android.content.Context;

/**
 * Stand-in for Vungle's rewarded ad: the reward comes before the end.
 */
public class RewardedAd extends FullscreenAd {
    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(RewardedAdListener listener) {
        setListener(listener);
    }

    @Override
    protected void onBeforeEnd(BaseAdListener listener) {
        if (listener instanceof RewardedAdListener) {
            ((RewardedAdListener) listener).onAdRewarded(this);
        }
    }
}
