/*
 * Static helpers that forward to a rewarded video ad load config builder: aoQVG sets the bid
 * through withBid and s builds the load config, each marked with Benchmark timing thresholds.
 */
package com.facebook.ads;

import com.facebook.ads.internal.bench.Benchmark;

public final class LzvwW_2 {
    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadConfigBuilder aoQVG(
            RewardedVideoAd.RewardedVideoAdLoadConfigBuilder rewardedVideoAdLoadConfigBuilder,
            String bid) {
        return rewardedVideoAdLoadConfigBuilder.withBid(bid);
    }

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig s(
            RewardedVideoAd.RewardedVideoAdLoadConfigBuilder rewardedVideoAdLoadConfigBuilder) {
        return rewardedVideoAdLoadConfigBuilder.build();
    }
}
