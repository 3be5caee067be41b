// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.rewarded.Reward
// (the ad network SDK cannot be had here).
package com.yandex.mobile.ads.rewarded;

/**
 * Stand-in for Yandex Mobile Ads' reward.
 */
public interface Reward {
    int getAmount();

    String getType();
}
