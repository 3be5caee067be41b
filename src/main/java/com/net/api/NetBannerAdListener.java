/*
 * Callbacks for banner ad events: load by placement id, impression, click and error.
 */
package com.net.api;

public interface NetBannerAdListener {

    void onAdLoaded(String placementId);

    void adImpression();

    void adClicked();

    void onError(NetAdError error);
}
