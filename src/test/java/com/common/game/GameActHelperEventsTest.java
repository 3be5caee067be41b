package com.common.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.StatisticSettings;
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
 * Events the game sends through GameActHelper reach the statistics server (a local stand-in) once
 * the start's agree tasks have set up the trackers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameActHelperEventsTest.InstalledApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class GameActHelperEventsTest {
    /** The started app on a device where the install granted the manifest's network permission. */
    public static class InstalledApp extends StartedApp {
        @Override
        public void onCreate() {
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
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
    public void gameEventsAreUploadedAfterThePrivacyAgreement() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NDConfig.getInstance(application).setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()
                + "/EventStatServ/reportByBody.do");
        org.robolectric.shadows.ShadowLog.stream = System.out; app.statutil.StatLog.setShowLog(true);
        AppLifecycleHelper.initAfterPrivacy(application);
        shadowOf(Looper.getMainLooper()).idle();

        GameActHelper.onNewEvent("level_start", "{\"level\":3}");
        GameActHelper.onEvent("shop_open");

        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < 20 && !(sent.indexOf("level_start") >= 0 && sent.indexOf("shop_open") >= 0); i++) {
            StatisticSettings.getInstance().flush();
            shadowOf(Looper.getMainLooper()).idle();
            String body = bodies.poll(500, TimeUnit.MILLISECONDS);
            System.out.println("DBGBODY " + body);
            if (body != null) {
                sent.append(body.replace("\\\"", "\""));
            }
        }
        assertTrue("level_start not uploaded", sent.indexOf("\"_event\":\"level_start\"") >= 0);
        assertTrue("level 3 not uploaded", sent.indexOf("\"level\":3") >= 0);
        assertTrue("shop_open not uploaded", sent.indexOf("\"_event\":\"shop_open\"") >= 0);
    }
}
