package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.toolbox.Volley;
import app.zalrador.FeatureFlags;

import com.common.ShadowUserAppEnv;
import com.common.common.BaseActivityHelper;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The online config is fetched from the config server (a local stand-in answering in the server's
 * encrypted form), parsed, kept with its hash, and read through the framework's getter and the
 * app's FeatureFlags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class OnlineConfigManagerTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start("/DbtRemoteConfig/getParameter/obtain", exchange -> {
            LocalServer.body(exchange);
            String json = "{\"code\":\"0000\",\"unixTimeStamp\":1700000000000,\"resultHashCode\":\"hash-1\","
                    + "\"paramValueMap\":{\"AdIntervalForGameAD\":\"45\",\"flags\":{\"a\":1}}}";
            LocalServer.answer(exchange, 200, LocalServer.encrypt("REPLACE_WITH_KEY", json));
        });
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
    }


    @Test
    public void fetchedConfigIsParsedAndReadByKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        initApp(app);
        OnlineConfigManager manager = OnlineConfigManager.init(app, Volley.newRequestQueue(app));
        OnlineConfigManager.setBaseUrl(manager, LocalServer.url(server));

        manager.fetch("test-app-key", "test-channel", "1.0");
        for (int i = 0; i < 200 && !manager.isSynced(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        OnlineConfigManager.stopSync(manager, manager.scheduler);

        assertTrue("config was not synced", manager.isSynced());
        assertEquals("45", OnlineConfigManager.getConfigValue("AdIntervalForGameAD"));
        assertEquals("{\"a\":1}", OnlineConfigManager.getConfigValue("flags"));
        assertEquals("", OnlineConfigManager.getConfigValue("missing"));
        assertEquals("hash-1", manager.getRequestHash());
        assertEquals("45", BaseActivityHelper.getOnlineConfigParams("AdIntervalForGameAD"));
        assertEquals(45, FeatureFlags.getGameAdIntervalMs());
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
