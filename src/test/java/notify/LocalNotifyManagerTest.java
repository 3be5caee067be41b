package notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A local notification set by the game is scheduled, posted when its alarm fires (carrying its key
 * for IntentRouter), and cleared by its key.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotifyManagerTest {

    @Test
    public void delayedNotificationIsPostedWhenDueAndClearedByKey() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalNotifyManager manager = new LocalNotifyManager(app);

        manager.showDelayNotify("{\"id\":\"daily\",\"title\":\"New pictures\",\"content\":\"Come back and colour\",\"delay\":3600}");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotifyReceiver().onReceive(app, fired);

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New pictures", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("notify_channel", shown.getChannelId());

        manager.showDelayNotify("{\"id\":\"daily\",\"title\":\"again\",\"delay\":60}");
        manager.cancelCurNotify("daily");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        manager.showDelayNotify("not json");
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void openingNotificationKeepsItsKeyAndBlockedChannelCountsAsOff() {
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.handleNotifyIntent(new Intent().putExtra("notifyId", "daily"));
        assertEquals("daily", IntentRouter.notifyId);
        IntentRouter.handleNotifyIntent(new Intent());
        assertNull(IntentRouter.notifyId);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.createNotificationChannel(new NotificationChannel("notify_channel", "notify_channel",
                NotificationManager.IMPORTANCE_NONE));
        assertFalse(new LocalNotifyManager(app).getNotifyOpenState());
    }
}
