package com.common.common.firebase;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.daltalor.FirebaseAnalyticsHelper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message received by the app's messaging service becomes the app's global intent (what the
 * game reads to route the player), once per message id.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceListenerTest {

    @Test
    public void pushPayloadBecomesGlobalIntentOncePerMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        initApp(app);
        FirebaseAnalyticsHelper.initFcm();
        FirebaseMessagingServiceListener service =
                Robolectric.buildService(FirebaseMessagingServiceListener.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("app")
                .setMessageId("msg-1")
                .addData("CM_TYPE", "page")
                .addData("CM_ACTION", "open")
                .addData("CM_DATAFEILD", "daily")
                .build();

        service.onMessageReceived(message);
        JSONObject intent = new JSONObject(BaseActivityHelper.getGlobeIntent());
        assertEquals("page", intent.getString("CM_TYPE"));
        assertEquals("open", intent.getString("CM_ACTION"));
        assertEquals("daily", intent.getString("CM_DATAFEILD"));

        BaseActivityHelper.setGlobeIntent("");
        service.onMessageReceived(message);
        assertEquals("", BaseActivityHelper.getGlobeIntent());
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
