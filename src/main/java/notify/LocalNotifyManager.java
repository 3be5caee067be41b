package notify;

import app.device.Logger2;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.route.notification.NotificationProvider;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local notifications of the game (NotificationProvider, reached through
 * app.provider.bridge.NotificationHelper). showDelayNotify takes a JSON object:
 * {"id": key, "title": ..., "content": ..., "delay": seconds}; the alarm fires LocalNotifyReceiver,
 * which posts the notification on the "notify_channel" channel with the key as the "notifyId" extra
 * that IntentRouter reads when the notification opens the app. Keys of pending alarms are kept in
 * preferences so that cancelCurNotify(null) can clear them all.
 */
public class LocalNotifyManager implements NotificationProvider {
    static final String CHANNEL_ID = "notify_channel";
    static final String ACTION_SHOW = "notify.action.SHOW_LOCAL_NOTIFY";
    static final String EXTRA_ID = "notifyId";
    static final String EXTRA_TITLE = "notifyTitle";
    static final String EXTRA_CONTENT = "notifyContent";
    private static final String PREFS = "local_notify";
    private static final String KEY_PENDING = "pending_ids";

    private final Context context;

    public LocalNotifyManager(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void showDelayNotify(String params) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            Logger2.log(TAG, "showDelayNotify: params are not a JSON object..>" + params);
            return;
        }
        String id = json.optString("id", "");
        String title = json.optString("title", "");
        String content = json.optString("content", "");
        long delaySeconds = json.optLong("delay", 0L);
        if (TextUtils.isEmpty(id) || (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) || delaySeconds < 0) {
            Logger2.log(TAG, "showDelayNotify: id, text or delay missing..>" + params);
            return;
        }
        ensureChannel(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent operation = alarmIntent(id, title, content);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySeconds * 1000L, operation);
        Set<String> ids = pendingIds();
        ids.add(id);
        savePendingIds(ids);
        Logger2.log(TAG, "showDelayNotify: " + id + " in " + delaySeconds + "s");
    }

    /**
     * Cancels the alarm of the key and removes its notification if it is shown; a null or empty key
     * clears every pending alarm and shown notification of the game.
     */
    @Override
    public void cancelCurNotify(@Nullable String name) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> ids = pendingIds();
        Set<String> targets = new HashSet<>();
        if (TextUtils.isEmpty(name)) {
            targets.addAll(ids);
        } else {
            targets.add(name);
        }
        for (String id : targets) {
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent(id, "", ""));
            }
            if (notificationManager != null) {
                notificationManager.cancel(id, notificationId(id));
            }
        }
        if (TextUtils.isEmpty(name)) {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            ids.clear();
        } else {
            ids.remove(name);
        }
        savePendingIds(ids);
        Logger2.log(TAG, "cancelCurNotify..>" + name);
    }

    @Override
    public boolean getNotifyOpenState() {
        return IntentRouter.getInstance().isNotificationEnabled(context);
    }

    /** The key's alarm has fired: it is no longer pending. */
    static void onShown(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_PENDING, new HashSet<String>()));
        ids.remove(id);
        prefs.edit().putStringSet(KEY_PENDING, ids).apply();
    }

    static int notificationId(String id) {
        return id.hashCode();
    }

    static void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    private PendingIntent alarmIntent(String id, String title, String content) {
        Intent intent = new Intent(context, LocalNotifyReceiver.class);
        intent.setAction(ACTION_SHOW);
        // The key is also the data, so alarms of different keys are different PendingIntents.
        intent.setData(android.net.Uri.parse("localnotify://" + android.net.Uri.encode(id)));
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        return PendingIntent.getBroadcast(context, notificationId(id), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Set<String> pendingIds() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new HashSet<>(prefs.getStringSet(KEY_PENDING, new HashSet<String>()));
    }

    private void savePendingIds(Set<String> ids) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_PENDING, ids).apply();
    }
}
