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
import ad.config.VideoConfig;
import app.ads.listeners.AdCoreListener2;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AdmobRewardedAdapterTest {

    static class Events implements AdCoreListener2 {
        final List<String> seen = new ArrayList<>();

        public void onVideoAdLoaded(BaseVideoAdapter adapter) { seen.add("loaded"); }
        public void onVideoAdFailedToLoad(BaseVideoAdapter adapter, String msg) { seen.add("failed"); }
        public void onVideoStarted(BaseVideoAdapter adapter) { seen.add("started"); }
        public void onVideoRewarded(BaseVideoAdapter adapter, String type) { seen.add("rewarded"); }
        public void onVideoAdClosed(BaseVideoAdapter adapter) { seen.add("closed"); }
        public void onVideoAdClicked(BaseVideoAdapter adapter) { seen.add("clicked"); }
        public void onVideoCompleted(BaseVideoAdapter adapter) { seen.add("completed"); }
        public void onBidPrice(BaseVideoAdapter adapter) { seen.add("bid"); }
    }

    @Test
    public void rewardsThePlayerBeforeTheVideoCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = AdmobRewardedAdapter.ADPLAT_ID;
        plat.adIdVals = "ca-app-pub-1/3";
        Events events = new Events();
        AdmobRewardedAdapter adapter = new AdmobRewardedAdapter(activity, new VideoConfig(4, "VIDEO"), plat, events);

        adapter.handle(0);
        Loopers.idleUntil(() -> !events.seen.isEmpty());
        assertEquals(List.of("loaded"), events.seen);

        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, events.seen.indexOf("rewarded") > events.seen.indexOf("started"));
        assertEquals(events.seen.size() - 1, events.seen.indexOf("closed"));
    }
}
