// Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnPaidEventListener
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' paid-event callback.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
