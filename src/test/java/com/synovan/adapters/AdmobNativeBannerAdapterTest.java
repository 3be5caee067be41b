package com.synovan.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
public class AdmobNativeBannerAdapterTest {

    @Test
    public void keepsTheLongerConfiguredRoundTimeout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.adIdVals = "native-banner-unit";
        // 20 seconds configured, longer than the adapter's own 10 s.
        plat.rotaTimeout = 20;
        AdmobNativeBannerAdapter adapter = new AdmobNativeBannerAdapter(new BannerContainer(activity), activity,
                new BannerConfig(0, "BANNER"), plat, null);

        assertEquals(20000, adapter.getRotaTimeOut());
    }
}
