// Stand-in for Unity Ads' com.unity3d.ads.IUnityAdsLoadListener
// (the ad network SDK cannot be had here).
package com.unity3d.ads;

/**
 * Stand-in for Unity Ads' load callback.
 */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
