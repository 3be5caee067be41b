// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

/**
 * Stand-in for AppLovin MAX's listener of a mediated view ad, which MAX hands to the adapter.
 */
public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdClicked();

    void onAdViewAdHidden();
}
