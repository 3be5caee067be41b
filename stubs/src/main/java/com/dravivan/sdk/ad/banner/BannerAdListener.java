// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.banner.BannerAdListener
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.banner;

import android.view.View;

import com.dravivan.sdk.ad.utils.error.Error;

/**
 * Stand-in for the Dravivan ad SDK's banner events, by placement id.
 */
public interface BannerAdListener {
    void onBannerAdReady(String placementId, View view);

    void onBannerAdFailed(String placementId, Error error);

    void onBannerAdShow(String placementId);

    void onBannerAdShowFailed(String placementId, Error error);

    void onBannerAdClicked(String placementId);

    void onBannerAdClosed(String placementId);
}
