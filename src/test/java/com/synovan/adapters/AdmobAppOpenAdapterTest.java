package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdPlatConfig;
import ad.config.SplashConfig;
import app.ads.listeners.AdCoreListener;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AdmobAppOpenAdapterTest {

    static class Events implements AdCoreListener {
        final List<String> seen = new ArrayList<>();

        public void onReceiveAdSuccess(BaseHotSplashAd adapter) { seen.add("loaded"); }
        public void onReceiveAdFailed(BaseHotSplashAd adapter, String errorMsg) { seen.add("failed"); }
        public void onShowAd(BaseHotSplashAd adapter) { seen.add("shown"); }
        public void onCloseAd(BaseHotSplashAd adapter) { seen.add("closed"); }
        public void onClickAd(BaseHotSplashAd adapter) { seen.add("clicked"); }
        public void onBidPrice(BaseHotSplashAd adapter) { seen.add("bid"); }
    }

    @Test
    public void loadsAndShowsTheAppOpenAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = AdmobAppOpenAdapter.ADPLAT_ID;
        plat.adIdVals = "ca-app-pub-1/4";
        Events events = new Events();
        AdmobAppOpenAdapter adapter = new AdmobAppOpenAdapter(new FrameLayout(activity), activity,
                new SplashConfig(2, "SPLASH", 1), plat, events);

        adapter.handle(0);
        Loopers.idleUntil(() -> !events.seen.isEmpty());
        assertEquals(List.of("loaded"), events.seen);

        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, events.seen.contains("shown"));
        assertEquals("closed", events.seen.get(events.seen.size() - 1));
    }

    @Test
    public void reportsAFailureWhenTheRequestCannotStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = AdmobAppOpenAdapter.ADPLAT_ID;
        plat.adIdVals = "";
        Events events = new Events();
        AdmobAppOpenAdapter adapter = new AdmobAppOpenAdapter(new FrameLayout(activity), activity,
                new SplashConfig(2, "SPLASH", 1), plat, events);

        adapter.handle(0);
        Loopers.idleUntil(() -> !events.seen.isEmpty());
        assertEquals(List.of("failed"), events.seen);
    }
}
