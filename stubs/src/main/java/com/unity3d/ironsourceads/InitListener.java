// Stand-in for ironSource Ads' com.unity3d.ironsourceads.InitListener
// (the ad network SDK cannot be had here).
package com.unity3d.ironsourceads;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for ironSource Ads' initialisation callback.
 */
public interface InitListener {
    void onInitSuccess();

    void onInitFailed(IronSourceError error);
}
