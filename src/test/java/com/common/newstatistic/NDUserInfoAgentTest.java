package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.common.newstatistic.utils.DefaultRemoteService;
import com.common.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user-info report carries the base data of the data provider at its top level, the user
 * properties from the supplier and those stored with putParam, and reaches the configured server (a
 * local stand-in here).
 */
@RunWith(RobolectricTestRunner.class)
public class NDUserInfoAgentTest {
    private HttpServer server;
    private final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start("/UserStatServ/reportV2", exchange -> {
            bodies.add(LocalServer.body(exchange));
            LocalServer.answer(exchange, 200, "{\"code\":\"0000\"}");
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendUploadsBaseDataAndUserProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NDUserInfoConfig.getInstance(app).setServerUrl(LocalServer.url(server)
                + "/UserStatServ/reportV2");
        NDUserInfoAgent agent = NDUserInfoAgent.getInstance();
        agent.init(app,
                () -> json("_dev_id", "device-1"),
                () -> json("_pkg", app.getPackageName()),
                new NDUserInfoAgent.SendCallback() {
                    @Override
                    public boolean shouldSend() {
                        return false;
                    }

                    @Override
                    public void onSend() {
                    }
                },
                new DefaultRemoteService());
        agent.putParam("vip", "gold");
        assertEquals("gold", agent.getReportData().getString("vip"));

        agent.send();

        String body = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no user info reached the server", body);
        JSONObject report = new JSONObject(body);
        assertEquals("device-1", report.getString("_dev_id"));
        assertEquals(1, report.getInt("report_type"));
        assertEquals(app.getPackageName(), report.getJSONObject("properties").getString("_pkg"));
    }

    private static JSONObject json(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
