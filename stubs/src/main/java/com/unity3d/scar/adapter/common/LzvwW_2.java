// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.LzvwW_2
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common;

/**
 * Stand-in for SCAR's listener of a interstitial ad: told when the ad has loaded.
 */
public interface LzvwW_2 {
    void onAdLoaded();
}
