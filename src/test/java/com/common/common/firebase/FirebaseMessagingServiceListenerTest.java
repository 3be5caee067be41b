package com.common.common.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.common.ShadowUserAppEnv;
import com.common.common.BaseActivityHelper;
import com.common.common.StartedApp;
import com.google.firebase.messaging.RemoteMessage;
import com.weltaria.app.base.AppStartAct;

import notify.IntentRouter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Push payloads reach the app's global intent (what the game reads to route the player) from the
 * started program: a tapped notification through the launcher screen, a live message through the
 * manifest's messaging service, each message id once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class FirebaseMessagingServiceListenerTest {

    @Test
    public void tappedAndLivePushPayloadsBecomeTheGlobalIntentOncePerMessage() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), AppStartAct.class)
                .putExtra("google.message_id", "msg-0")
                .putExtra("CM_TYPE", "page")
                .putExtra("CM_DATAFEILD", "bonus")
                .putExtra("notifyId", "daily");
        Robolectric.buildActivity(AppStartAct.class, tap).create();
        assertEquals("bonus", new JSONObject(BaseActivityHelper.getGlobeIntent()).getString("CM_DATAFEILD"));
        assertEquals("daily", IntentRouter.notifyId);

        FirebaseMessagingServiceListener service =
                Robolectric.buildService(FirebaseMessagingServiceListener.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("app")
                .setMessageId("msg-1")
                .addData("CM_TYPE", "page")
                .addData("CM_ACTION", "open")
                .build();
        service.onMessageReceived(message);
        JSONObject intent = new JSONObject(BaseActivityHelper.getGlobeIntent());
        assertEquals("page", intent.getString("CM_TYPE"));
        assertEquals("open", intent.getString("CM_ACTION"));

        BaseActivityHelper.setGlobeIntent("");
        service.onMessageReceived(message);
        assertEquals("", BaseActivityHelper.getGlobeIntent());
    }
}
