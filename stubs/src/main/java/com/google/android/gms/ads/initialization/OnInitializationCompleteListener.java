// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.OnInitializationCompleteListener
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialisation callback.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
