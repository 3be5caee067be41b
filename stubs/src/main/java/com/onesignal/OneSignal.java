// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal): it needs Google Play services and
// OneSignal's servers. It keeps the app id and the opened-notification handler; nothing arrives
// from a network. A test opens a notification with openNotification(additionalData).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler openedHandler;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /**
     * The user opens a notification carrying additionalData (null for none). False when the SDK
     * was not started with a context or no handler is set.
     */
    public static boolean openNotification(JSONObject additionalData) {
        OSNotificationOpenedHandler handler = openedHandler;
        if (appContext == null || handler == null) {
            return false;
        }
        handler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData)));
        return true;
    }
}
