// Stand-in for Unity Ads' com.unity3d.ads.IUnityAdsInitializationListener
// (the ad network SDK cannot be had here).
package com.unity3d.ads;

/**
 * Stand-in for Unity Ads' initialisation callback.
 */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
