package com.weltaria.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.redeem.RedeemService;

import com.common.common.UserAppHelper;

import com.common.LocalServer;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Redeem codes given to RedeemService are verified by the redeem server (a local stand-in): a known code answers its
 * reward data, an unknown one the server's error code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemManagerImpTest {
    private HttpServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start("/redeem/verifyCode", exchange -> {
            String code;
            try {
                code = new JSONObject(LocalServer.body(exchange)).getString("code");
            } catch (Exception e) {
                code = "";
            }
            String answer = "GIFT-2024".equals(code)
                    ? "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"item\":\"coins\",\"count\":100}}"
                    : "{\"code\":\"3002\",\"msg\":\"code not found\"}";
            LocalServer.answer(exchange, 200, answer);
        });
        RedeemManagerImp.setServerUrl(LocalServer.url(server));
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        RedeemManagerImp.setServerUrl(null);
    }

    private RedeemCallback recorder() {
        return new RedeemCallback() {
            @Override
            public void onSuccess(String resultCode) {
                results.add("ok:" + resultCode);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                results.add("fail:" + errorCode + ":" + errorMsg);
            }
        };
    }

    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void knownCodeAnswersRewardAndUnknownCodeAnswersServerError() throws Exception {
        initApp(RuntimeEnvironment.getApplication());
        RedeemService.verifyRedeemCode(" GIFT-2024 ", recorder());
        awaitResults(1);
        RedeemService.verifyRedeemCode("NOPE", recorder());
        awaitResults(2);

        assertEquals(2, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("ok:"));
        JSONObject data = new JSONObject(results.get(0).substring(3));
        assertEquals(100, data.getInt("count"));
        assertEquals("fail:3002:code not found", results.get(1));
    }

    @Test
    public void emptyCodeFailsWithoutRequest() throws Exception {
        new RedeemManagerImp().redeemVerifyCode("  ", recorder());
        awaitResults(1);
        assertEquals("fail:-2:code is required", results.get(0));
    }

    /** The framework is set up once per process; later tests point it at their own Application. */
    private static void initApp(android.app.Application app) throws Exception {
        if (UserAppHelper.curApp() == null) {
            UserAppHelper.getInstance().init(app);
        } else {
            com.common.common.SdkTestSetup.onlineParams(app, "{}");
        }
    }
}
