/*
 * Callbacks for native ad events: load by placement id, impression, click and error.
 */
package com.net.api;

public interface NetNativeAdListener {

    void onAdLoaded(String placementId);

    void adImpression();

    void adClicked();

    void onError(NetAdError error);
}
