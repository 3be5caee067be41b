package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' paid-event callback.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
