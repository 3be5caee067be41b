package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import ads.nativebanner.BannerContainer;
import app.ads.listeners.AdAdapterListener;

@RunWith(RobolectricTestRunner.class)
public class MintegralNativeBannerAdapterTest {

    static class Events implements AdAdapterListener {
        final List<String> seen = new ArrayList<>();

        public void onReceiveAdSuccess(BannerAdapterBase adapter) { seen.add("loaded"); }
        public void onReceiveAdFailed(BannerAdapterBase adapter, String error) { seen.add("failed"); }
        public void onReceiveAdFailDeadLineTimeOut(BannerAdapterBase adapter) { seen.add("deadline"); }
        public void onShowAd(BannerAdapterBase adapter) { seen.add("shown"); }
        public void onClickAd(BannerAdapterBase adapter) { seen.add("clicked"); }
        public void onCloseAd(BannerAdapterBase adapter) { seen.add("closed"); }
        public void onBidPrice(BannerAdapterBase adapter) { seen.add("bid"); }
    }

    private Activity activity;
    private Events events;
    private MintegralNativeBannerAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = MintegralNativeBannerAdapter.ADPLAT_ID;
        plat.adIdVals = "app1,key1,unit1";
        MintegralInitManager.getInstance().initSDK(activity, plat.adIdVals, null);
        shadowOf(Looper.getMainLooper()).idle();
        events = new Events();
        BannerContainer container = new BannerContainer(activity);
        activity.setContentView(container);
        adapter = new MintegralNativeBannerAdapter(container, activity, new BannerConfig(0, "BANNER"), plat, events);
    }

    @Test
    public void loadsAndShowsTheCampaignAsABanner() {
        adapter.handle(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", events.seen.get(0));

        adapter.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, events.seen.contains("shown"));
    }

    @Test
    public void dropsACampaignThatArrivesAfterTheTimeout() {
        adapter.handle(0);
        // What the base's request timer does when it fires before the campaign arrives.
        adapter.isTimeOut = true;
        adapter.requestTimeOut();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, events.seen.contains("loaded"));
    }
}
