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

import java.util.ArrayList;
import java.util.List;

import ad.config.AdPlatConfig;
import ad.config.InterstitialConfig;
import app.ads.listeners.InterstitialCallback;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AdmobInterstitialAdapterTest {

    /** Records the events in the order the adapter reports them. */
    static class Events implements InterstitialCallback {
        final List<String> seen = new ArrayList<>();

        public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) { seen.add("loaded"); }
        public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String errorMsg) { seen.add("failed"); }
        public void onShowAd(BaseInterstitialAdapter adapter) { seen.add("shown"); }
        public void onCloseAd(BaseInterstitialAdapter adapter) { seen.add("closed"); }
        public void onClickAd(BaseInterstitialAdapter adapter) { seen.add("clicked"); }
        public void onBidPrice(BaseInterstitialAdapter adapter) { seen.add("bid"); }
    }

    private AdmobInterstitialAdapter adapter(Activity activity, String adIdVals, Events events) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = AdmobInterstitialAdapter.ADPLAT_ID;
        plat.adIdVals = adIdVals;
        return new AdmobInterstitialAdapter(activity, new InterstitialConfig(1, "INTERSTITAL"), plat, events);
    }

    @Test
    public void loadsAndShowsThroughMobileAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        AdmobInterstitialAdapter adapter = adapter(activity, "ca-app-pub-1,2", events);

        adapter.handle(0);
        Loopers.idleUntil(() -> !events.seen.isEmpty());
        assertEquals(List.of("loaded"), events.seen);

        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), events.seen);
    }

    @Test
    public void refusesAnAdIdWithoutItsSecondPart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitialAdapter adapter = adapter(activity, "ca-app-pub-1", new Events());

        assertEquals(false, adapter.startRequestAd());
    }

    @Test
    public void reportsAFailureWhenTheRequestCannotStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        AdmobInterstitialAdapter adapter = adapter(activity, "ca-app-pub-1", events);

        adapter.handle(0);
        Loopers.idleUntil(() -> !events.seen.isEmpty());
        assertEquals(List.of("failed"), events.seen);
    }
}
