package com.lorlatra.common.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import app.provider.bridge.PushInitHelper;

import com.common.ShadowUserAppEnv;
import com.common.common.BaseActivityHelper;
import com.common.common.StartedApp;
import com.onesignal.OneSignal;
import com.weltaria.common.utils.PushState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Push start-up as the game screen runs it: the registered OneSignal helper starts the SDK, and an
 * opened notification routes its payload to the game's global intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class OneSignalHelperTest {

    /** The app id comes from the manifest's meta-data, as a build for a store carries it. */
    @Before
    public void setUp() {
        PushState.hasReceived = false;
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("onesignal_app_id", "test-app");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void openedPlatformPushBecomesGlobalIntent() throws Exception {
        PushInitHelper.initPush();
        JSONObject data = new JSONObject().put("CM_TYPE", "page").put("CM_ACTION", "daily");

        assertTrue(OneSignal.openNotification(data));
        assertTrue(PushState.hasReceived);
        assertEquals(data.toString(), BaseActivityHelper.getGlobeIntent());
    }

    @Test
    public void gamePushHandsOnItsStartParamAndOtherPayloadsNothing() throws Exception {
        PushInitHelper.initPush();
        OneSignal.openNotification(new JSONObject().put("key", "DBTGameNotificationInfoKey").put("startParam", "level=3"));
        assertEquals("level=3", BaseActivityHelper.getGlobeIntent());

        OneSignal.openNotification(new JSONObject().put("key", "other").put("startParam", "level=4"));
        OneSignal.openNotification(null);
        assertEquals("level=3", BaseActivityHelper.getGlobeIntent());
    }
}
