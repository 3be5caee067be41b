package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.common.newstatistic.utils.DefaultRemoteService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/UserStatServ/reportV2", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            bodies.add(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":\"0000\"}".getBytes(StandardCharsets.UTF_8);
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
    public void sendUploadsBaseDataAndUserProperties() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NDUserInfoConfig.getInstance(app).setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()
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
