// Stand-in for Unity Ads' com.unity3d.ads.IUnityAdsShowListener
// (the ad network SDK cannot be had here).
package com.unity3d.ads;

/**
 * Stand-in for Unity Ads' show callback.
 */
public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
