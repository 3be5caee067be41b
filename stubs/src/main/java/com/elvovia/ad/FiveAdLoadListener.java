// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdLoadListener
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

/** Told once whether an ad loaded. */
public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
