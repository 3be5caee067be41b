// Stand-in for ironSource's com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for ironSource's demand-only interstitial callbacks, by instance id.
 */
public interface ISDemandOnlyInterstitialListener {
    void onInterstitialAdReady(String instanceId);

    void onInterstitialAdLoadFailed(String instanceId, IronSourceError error);

    void onInterstitialAdOpened(String instanceId);

    void onInterstitialAdClosed(String instanceId);

    void onInterstitialAdShowFailed(String instanceId, IronSourceError error);

    void onInterstitialAdClicked(String instanceId);
}
