// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.NativeAdListener
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

import com.dravivan.sdk.ad.utils.error.Error;

/**
 * Stand-in for the Dravivan ad SDK's native ad events, by placement id.
 */
public interface NativeAdListener {
    void onAdLoadSuccess(String placementId, NativeAd ad);

    void onAdLoadFailed(String placementId, Error error);

    void onAdDisplayed(String placementId);

    void onAdDisplayFailed(String placementId, Error error);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId);
}
