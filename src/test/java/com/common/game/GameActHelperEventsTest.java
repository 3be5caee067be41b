package com.common.game;

import static org.junit.Assert.assertEquals;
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
import com.common.newstatistic.NDUserInfoConfig;
import com.common.newstatistic.StatisticSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.appsflyer.AppsFlyerLib;
import com.common.LocalServer;
import com.sun.net.httpserver.HttpServer;

import device.AppLifecycleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Events the game sends through GameActHelper reach the trackers once the start's agree tasks have
 * set them up: the event statistics upload to their server (a local stand-in), Firebase, AppsFlyer;
 * the user properties the game sets reach the user-info server.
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
    private final LinkedBlockingQueue<String> paths = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            bodies.add(LocalServer.body(exchange));
            LocalServer.answer(exchange, 200, "{\"code\":\"0\",\"msg\":\"\"}");
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void gameEventsReachTheTrackersAfterThePrivacyAgreement() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NDConfig.getInstance(application).setServerUrl(LocalServer.url(server)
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

    @Test
    public void userPropertiesTheGameSetsReachTheUserInfoServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NDUserInfoConfig.getInstance(application).setServerUrl(LocalServer.url(server)
                + "/UserStatServ/reportV2");
        AppLifecycleHelper.initAfterPrivacy(application);
        shadowOf(Looper.getMainLooper()).idle();

        GameActHelper.setUserProperty("{\"vip\":\"gold\"}", true);

        String path;
        do {
            path = paths.poll(10, TimeUnit.SECONDS);
        } while (path != null && !path.equals("/UserStatServ/reportV2"));
        assertEquals("no user info reached the user-info server", "/UserStatServ/reportV2", path);
    }
}
