// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAd
// (the ad network SDK cannot be had here).
package com.applovin.mediation.nativeAds;

/**
 * Stand-in for AppLovin MAX's native ad assets.
 */
public class MaxNativeAd {
    private final String title;
    private final String body;
    private final String callToAction;
    private final float mediaContentAspectRatio;

    public MaxNativeAd(String title, String body, String callToAction, float mediaContentAspectRatio) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public float getMediaContentAspectRatio() {
        return mediaContentAspectRatio;
    }
}
