package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Attribution events reach AppsFlyer once it has a dev key; with delayed start the session begins
 * only when asked, and a purchase carries its revenue.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerProviderImplTest {

    @Test
    public void eventsReachAppsFlyerAfterInitAndDelayedStart() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("APPSFLYER_DEV_KEY", "dev-key");
        info.applicationInfo.metaData = meta;

        AppsFlyerProviderImpl provider = new AppsFlyerProviderImpl();
        provider.initSDK(app, true);
        assertTrue(!AppsFlyerLib.getInstance().isStarted());
        provider.manualStartLogSession();
        assertTrue(AppsFlyerLib.getInstance().isStarted());

        HashMap<String, Object> values = new HashMap<>();
        values.put("level", 3);
        provider.onEvent(app, "level_up", values);
        provider.onEventRevenue(app, 1.99f, "USD", "gems_100", "order-1");

        int n = AppsFlyerLib.getInstance().getLoggedEvents().size();
        assertEquals("level_up", AppsFlyerLib.getInstance().getLoggedEvents().get(n - 2));
        assertEquals("af_purchase", AppsFlyerLib.getInstance().getLoggedEvents().get(n - 1));
        assertEquals(1.99f, AppsFlyerLib.getInstance().getLoggedValues().get(n - 1).get("af_revenue"));
    }
}
