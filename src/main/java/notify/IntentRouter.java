/*
 * Answers whether the app may currently post notifications, and records the id carried by a
 * notification that opened the app. isNotificationEnabled picks a check by API level. From API 26,
 * both the package-level switch (read through hidden NotificationManager service calls) and the
 * "notify_channel" channel must allow posting. Below 26, the post-notification app-op is checked
 * by reflection. handleNotifyIntent stores the tapped notification's id in the shared static
 * notifyId.
 */
package notify;

import app.device.Logger2;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;


import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class IntentRouter {

    /**
     * Set from the "notifyId" extra by handleNotifyIntent. It becomes null when an intent lacks
     * the extra and keeps its old value when the intent itself is null.
     */
    public static String notifyId;

    private static IntentRouter instance;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isAppOpsAllowed(Context ctx) {
        AppOpsManager mAppOpsManager = (AppOpsManager)ctx.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String pkg = ctx.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        boolean isGranted = false;
        Class appOpsClass = null;

        try {
            // The OP_POST_NOTIFICATION constant and checkOpNoThrow are looked up reflectively; the
            // field is static, so the argument passed to get is ignored. Any lookup or invoke
            // failure reports false, meaning disabled.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    new Class[] { Integer.TYPE, Integer.TYPE, String.class });
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int)opPostNotificationValue.get(Integer.class);
            isGranted = ((int)checkOpNoThrowMethod.invoke(mAppOpsManager, new Object[] {
                    Integer.valueOf(value), Integer.valueOf(uid), pkg })
                    == AppOpsManager.MODE_ALLOWED);
            return isGranted;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isChannelEnabled(Context ctx) {
        if (Build.VERSION.SDK_INT < 26) {
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        } else {
            NotificationManager notificationManager =
                    (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel =
                    notificationManager.getNotificationChannel("notify_channel");
            // A missing "notify_channel" counts as enabled, since only an existing channel set to
            // IMPORTANCE_NONE blocks its notifications.
            return notificationChannel == null ? true :
                    notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
    }

    /**
     * Lazily creates the shared instance, checking again inside the class lock before constructing
     * so that only one router is built.
     */
    public static IntentRouter getInstance() {
        if (instance == null) {
            synchronized(IntentRouter.class) {
                if (instance == null) {
                    instance = new IntentRouter();
                }
            }
        }
        return instance;
    }

    private boolean isSystemNotificationEnabled(Context ctx) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String pkg = ctx.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reaches the notification service object through the hidden getService method and
            // asks its areNotificationsEnabledForPackage for this package name and uid.
            Class appOpsClass = mNotificationManager.getClass();
            Method getService = appOpsClass.getDeclaredMethod("getService", new Class[0]);
            getService.setAccessible(true);
            Object obj = getService.invoke(mNotificationManager, new Object[0]);
            Class cls = obj.getClass();

            Method areNotificationsEnabledForPackageMethod = cls.getDeclaredMethod(
                    "areNotificationsEnabledForPackage", new Class[] {
                            String.class, Integer.TYPE });
            areNotificationsEnabledForPackageMethod.setAccessible(true);

            return (boolean)areNotificationsEnabledForPackageMethod
                    .invoke(obj, new Object[] { pkg, uid });
        } catch (Exception e) {
            // Unlike the app-op check, failure here assumes notifications are on, so on API 26 and
            // later the result then rests on the channel check alone.
            return true;
        }
    }

    public static void handleNotifyIntent(Intent intent) {
        if (intent != null) {
            notifyId = intent.getStringExtra("notifyId");
            Logger2.log("NotifyHelper", "通过通知打开.>" + notifyId);
        }
    }

    public boolean isNotificationEnabled(Context ctx) {
        boolean isOpen;
        if (Build.VERSION.SDK_INT >= 26) {
            isOpen = isSystemNotificationEnabled(ctx) && isChannelEnabled(ctx);
        } else {
            isOpen = isAppOpsAllowed(ctx);
        }

        Logger2.log("NotifyHelper", "获取通知开启状态.>" + isOpen);
        return isOpen;
    }
}
