// Stand-in for ironSource's com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for ironSource's demand-only banner callbacks, by instance id.
 */
public interface ISDemandOnlyBannerListener {
    void onBannerAdLoaded(String instanceId);

    void onBannerAdLoadFailed(String instanceId, IronSourceError error);

    void onBannerAdShown(String instanceId);

    void onBannerAdClicked(String instanceId);

    void onBannerAdLeftApplication(String instanceId);
}
