package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.synovan.adapters.SplashBidAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class TTAdSplashAdapterTest {

    static class Events implements AdCallback {
        final List<String> seen = new ArrayList<>();

        public void onReceiveAdSuccess(SplashBidAdapter adapter) { seen.add("loaded"); }
        public void onReceiveAdFailed(SplashBidAdapter adapter, String errorMsg) { seen.add("failed"); }
        public void onShowAd(SplashBidAdapter adapter) { seen.add("shown"); }
        public void onCloseAd(SplashBidAdapter adapter) { seen.add("closed"); }
        public void onClickAd(SplashBidAdapter adapter) { seen.add("clicked"); }
        public void onBidPrice(SplashBidAdapter adapter) { seen.add("bid"); }
    }

    @Test
    public void theColdSplashShowsItselfOnceLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = TTAdSplashAdapter.ADPLAT_ID;
        plat.adIdVals = "pangle-app,splash-slot";
        Events events = new Events();
        TTAdSplashAdapter adapter = new TTAdSplashAdapter(new FrameLayout(activity), activity,
                new SplashConfig(2, "SPLASH", 1), plat, events);

        adapter.handle(0);
        long end = System.currentTimeMillis() + 5000;
        while (!events.seen.contains("closed") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        assertEquals("loaded", events.seen.get(0));
        assertEquals(true, events.seen.indexOf("shown") > 0);
        assertEquals(events.seen.size() - 1, events.seen.indexOf("closed"));
    }
}
