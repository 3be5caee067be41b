package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import ads.nativebanner.BannerContainer;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class MaxBannerAdapterTest {

    @Test
    public void startsTheSdkFirstThenLoadsTheBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = MaxBannerAdapter.ADPLAT_ID;
        plat.adIdVals = "max-banner-unit";
        MintegralNativeBannerAdapterTest.Events events = new MintegralNativeBannerAdapterTest.Events();
        BannerContainer container = new BannerContainer(activity);
        activity.setContentView(container);
        MaxBannerAdapter adapter = new MaxBannerAdapter(container, activity, new BannerConfig(0, "BANNER"), plat, events);

        // Before AppLovin has started, a request only starts it and is refused.
        assertEquals(false, adapter.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();

        adapter.handle(0);
        Loopers.idleUntil(() -> !events.seen.isEmpty());
        assertEquals("loaded", events.seen.get(0));
    }
}
