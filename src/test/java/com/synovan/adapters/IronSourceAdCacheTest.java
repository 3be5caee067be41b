package com.synovan.adapters;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdCacheTest {

    @Test
    public void anOlderEntrysDeadlineKeepsTheNewerLoadedEntry() {
        String key = "inter-unit_3";
        IronSourceAdsCache.putIronSourceAds(key, new IronSourceAdCache(key, new LevelPlayInterstitialAd("inter-unit")));
        IronSourceAdCache newer = new IronSourceAdCache(key, new LevelPlayInterstitialAd("inter-unit"));
        IronSourceAdsCache.putIronSourceAds(key, newer);
        newer.levelPlayInterstitialAdListener.onAdLoaded(new LevelPlayAdInfo("inter-unit", "interstitial", "ironSource", "inter-unit", 0.001));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertSame(newer, IronSourceAdsCache.getIronSourceAds(key));
    }
}
