// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

/**
 * Stand-in for Google Mobile Ads' rewarded interstitial load callback.
 */
public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
