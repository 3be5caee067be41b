/*
 * Handles the Android 13 notification permission for an activity. checkNotificationPermission acts
 * only on devices at API 33 or later where POST_NOTIFICATIONS is not granted and no rationale is
 * pending. Apps targeting 33 or later then ask through requestPermissions with request code 100,
 * while older targets create a default-importance notification channel instead. Below API 33 it
 * only logs.
 */
package permission;


import app.device.Logger2;
import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class NotificationPermissionHelper {

    public static String TAG = "NotificationHelper";

    //老版本通知设置通知渠道
    private static void createNotificationChannel2(Activity context) {
        // 在 Android 8.0 及以上版本中才需要创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel channel = new NotificationChannel(
                    "NOTICIFICATION_ACTIVATE",
                    "NOTICIFICATION_ACTIVATE",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("");
            // 将通知渠道注册到系统中
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }

    // 弹窗权限申请方式
    public static void requestNotificationPermission(Activity activity) {
        // 检查通知权限是否已经授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks only when the permission is denied and no rationale is pending, which holds
            // both before the first prompt and after a permanent refusal, when the system answers
            // without a dialog; the result reaches the activity's onRequestPermissionsResult with
            // code 100.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                // 请求通知权限的 Activity
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }
    }


    // 检查权限
    public static void checkNotificationPermission(Activity activity) {
        int targetSdkVersion = activity.getApplication().getApplicationInfo().targetSdkVersion; // 当前部署版本
        int currentVerison = Build.VERSION.SDK_INT; //当前SDK 版本
        // The literal 33 is the TIRAMISU level used in requestNotificationPermission; the device
        // level gates the whole check, while targetSdkVersion picks between the two paths below.
        if (currentVerison >= 33) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                if (targetSdkVersion >= 33) { //目前部署版本是现行版本，针对Android 13 ，使用权限请求方式
                    requestNotificationPermission(activity);
                    Logger2.logDebug(TAG, "当前满足申请权限的条件，使用正常权限申请的方式处理");
                } else { // 目前部署的版本在Android13 版本以下，使用老的方式进行处理
                    // On an Android 13 device an app targeting an older SDK gets the notification
                    // prompt from the system once it has created a notification channel, so
                    // creating one takes the place of requestPermissions here.
                    createNotificationChannel2(activity);
                    Logger2.logDebug(TAG, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }
            }
        } else {
            Logger2.logDebug(TAG, "当前不满足申请权限的条件");
        }
    }
}
