package com.weltaria.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBTClientTest {
    public static class CountingMiit implements DBTMiitManager {
        int calls;

        @Override
        public void initIds(Context context) {
            calls++;
        }
    }

    @Test
    public void registeredImplementationIsSharedAndAbsentModuleAnswersDefaults() {
        DBTClient.registerManager(DBTMiitManager.class, CountingMiit.class.getName());
        DBTClient.getManager(DBTMiitManager.class).initIds(null);
        DBTClient.getManager(DBTMiitManager.class).initIds(null);
        CountingMiit miit = (CountingMiit) DBTClient.getManager(DBTMiitManager.class);
        assertEquals(2, miit.calls);

        DBTClient.registerManager(FirePerformanceManager.class, "com.weltaria.third.manager.NotShippedImp");
        FirePerformanceManager perf = DBTClient.getManager(FirePerformanceManager.class);
        perf.startTrace("x");
        assertSame(perf, DBTClient.getManager(FirePerformanceManager.class));

        DBTClient.registerManager(FireconfigManager.class, CountingMiit.class.getName());
        assertNull(DBTClient.getManager(FireconfigManager.class).getFireConfigValue("k"));
    }
}
