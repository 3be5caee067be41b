package com.galvevex.incolor.manager;

import com.galvevex.incolor.R;
import com.weltaria.app.base.AppBaseApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTNotificationManager;

/**
 * The come-back reminder: each time the home screen shows, the pending local notification is
 * replaced by a new delayed one, if the player allows notifications (the notification module is
 * optional: without it nothing is scheduled).
 */
public class ReminderManager {
    static final String REMINDER_ID = "home_reminder";
    private static final ReminderManager INSTANCE = new ReminderManager();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void check() {
        DBTNotificationManager notify = DBTClient.getManager(DBTNotificationManager.class);
        if (!notify.getNotifyOpenState()) {
            return;
        }
        notify.cancelCurNotify(REMINDER_ID);
        notify.showDelayNotify(AppBaseApp.cur().getString(R.string.home_reminder_text));
    }
}
