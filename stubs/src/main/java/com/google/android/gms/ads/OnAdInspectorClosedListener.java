// Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnAdInspectorClosedListener
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener told when the ad inspector closes (null: no error).
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
