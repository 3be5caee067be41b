// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.scarads.UnityAdFormat
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common.scarads;

/**
 * Stand-in for SCAR's ad formats.
 */
public enum UnityAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
