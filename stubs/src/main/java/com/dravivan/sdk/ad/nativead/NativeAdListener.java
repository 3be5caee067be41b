// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.NativeAdListener
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

import com.dravivan.sdk.ad.utils.error.Error;

/**
 * Stand-in for the Dravivan ad SDK's native ad events, by placement id.
 */
public abstract class NativeAdListener {
    public abstract void onAdLoadSuccess(String placementId, NativeAd ad);

    public abstract void onAdLoadFailed(String placementId, Error error);

    public abstract void onAdDisplayed(String placementId);

    public abstract void onAdDisplayFailed(String placementId, Error error);

    public abstract void onAdClicked(String placementId);

    public abstract void onAdClosed(String placementId);
}
