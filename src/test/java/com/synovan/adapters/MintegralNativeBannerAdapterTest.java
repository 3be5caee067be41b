package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ad.config.AdPlatConfig;
import ad.config.BannerConfig;
import ads.nativebanner.BannerContainer;
import app.ads.listeners.AdAdapterListener;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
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
    private HttpServer mediaServer;

    /** Serves the campaigns' images, as Mintegral's servers would, from this machine. */
    private void serveMedia() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] image = png.toByteArray();
        mediaServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        mediaServer.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        mediaServer.start();
        System.setProperty("mintegral.media.host", "http://localhost:" + mediaServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (mediaServer != null) {
            mediaServer.stop(0);
        }
        System.clearProperty("mintegral.media.host");
    }

    @Before
    public void setUp() throws Exception {
        serveMedia();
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
        Loopers.idleUntil(() -> !events.seen.isEmpty());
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
        Loopers.idleUntil(() -> events.seen.contains("loaded"));

        assertEquals(false, events.seen.contains("loaded"));
    }
}
