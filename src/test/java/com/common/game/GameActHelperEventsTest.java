package com.common.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.StatisticSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.appsflyer.AppsFlyerLib;
import com.sun.net.httpserver.HttpServer;

import device.AppLifecycleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Events the game sends through GameActHelper reach the trackers once the start's agree tasks have
 * set them up: the event statistics upload to their server (a local stand-in), Firebase, AppsFlyer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameActHelperEventsTest.InstalledApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class GameActHelperEventsTest {
    /** The started app as installed: network permission granted, the build's AppsFlyer key in its meta-data. */
    public static class InstalledApp extends StartedApp {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            Bundle meta = new Bundle();
            meta.putString("APPSFLYER_DEV_KEY", "dev-key");
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = meta;
            super.onCreate();
        }
    }

    private HttpServer server;
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            bodies.add(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":\"0\",\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void gameEventsReachTheTrackersAfterThePrivacyAgreement() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NDConfig.getInstance(application).setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()
                + "/EventStatServ/reportByBody.do");
        AppLifecycleHelper.initAfterPrivacy(application);
        shadowOf(Looper.getMainLooper()).idle();
        bodies.clear();

        GameActHelper.onNewEvent("level_start", "{\"level\":3}");
        GameActHelper.onEvent("shop_open");
        GameActHelper.onNewEventToFirebase("level_end", "{\"score\":5}");
        GameActHelper.onNewEventToAppsFlyer("pack_tap", "{\"item\":\"pack\"}");

        String upload = null;
        for (int i = 0; i < 20 && upload == null; i++) {
            StatisticSettings.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            upload = bodies.poll(500, TimeUnit.MILLISECONDS);
        }
        // The batch is sealed by the framework's encryption, so only its arrival is checked.
        assertNotNull("no event batch reached the statistics server", upload);
        assertTrue(FirebaseAnalytics.getInstance(application).getLoggedEvents().contains("level_end"));
        assertTrue(AppsFlyerLib.getInstance().getLoggedEvents().contains("pack_tap"));
    }
}
