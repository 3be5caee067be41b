package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.common.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Events tracked through StatisticSettings are stored, held until start, uploaded in a batch with the
 * app's common properties to the configured server (a local stand-in here), and a batch the server
 * refuses is sent again unchanged, marked as a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticSettingsTest {
    private HttpServer server;
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start("/EventStatServ/reportByBody.do", exchange -> {
            bodies.add(LocalServer.body(exchange));
            // The first upload is refused, later ones accepted.
            boolean refuse = requests.getAndIncrement() == 0;
            LocalServer.answer(exchange, refuse ? 503 : 200, refuse ? "busy" : "{\"code\":\"0\"}");
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String awaitUpload() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            StatisticSettings.getInstance().flush();
            String body = bodies.poll(500, TimeUnit.MILLISECONDS);
            if (body != null) {
                return body;
            }
        }
        return null;
    }

    @Test
    public void trackedEventIsUploadedAfterStartAndRefusedBatchIsRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NDConfig.getInstance(app).setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()
                + "/EventStatServ/reportByBody.do");
        StatisticSettings settings = StatisticSettings.getInstance();
        settings.init(app, () -> {
            try {
                return new JSONObject().put("_app_key", "test-app-key");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, null);

        JSONObject props = new JSONObject().put("level", 3);
        settings.trackEvent("level_start", props);
        settings.start(app);

        String first = awaitUpload();
        assertNotNull("no upload reached the server", first);
        JSONObject batch = new JSONObject(first);
        JSONObject event = batch.getJSONArray("data").getJSONObject(0);
        assertEquals("level_start", event.getString("_event"));
        assertEquals(3, event.getJSONObject("properties").getInt("level"));
        assertEquals("test-app-key", batch.getString("_app_key"));
        assertEquals("event", batch.getString("_data_source"));

        String second = awaitUpload();
        assertNotNull("the refused batch was not sent again", second);
        JSONObject retry = new JSONObject(second);
        assertEquals(batch.getString("_uuid"), retry.getString("_uuid"));
        assertEquals(1, retry.getInt("retry"));
    }
}
