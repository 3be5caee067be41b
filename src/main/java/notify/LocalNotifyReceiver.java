package notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

/**
 * Posts a local notification when its alarm fires (LocalNotifyManager). Tapping it opens the app's
 * launcher activity with the key as the "notifyId" extra.
 */
public class LocalNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !LocalNotifyManager.ACTION_SHOW.equals(intent.getAction())) {
            return;
        }
        String id = intent.getStringExtra(LocalNotifyManager.EXTRA_ID);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String title = intent.getStringExtra(LocalNotifyManager.EXTRA_TITLE);
        String content = intent.getStringExtra(LocalNotifyManager.EXTRA_CONTENT);
        LocalNotifyManager.ensureChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LocalNotifyManager.CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.putExtra(LocalNotifyManager.EXTRA_ID, id);
            builder.setContentIntent(PendingIntent.getActivity(context, LocalNotifyManager.notificationId(id), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, LocalNotifyManager.notificationId(id), notification);
        }
        LocalNotifyManager.onShown(context, id);
    }
}
