package com.galvevex.incolor.manager;

import com.galvevex.incolor.R;
import com.weltaria.app.base.AppBaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import app.provider.bridge.NotificationHelper;

/**
 * The come-back reminder: each time the home screen shows, the pending local notification is
 * replaced by a new delayed one, if the player allows notifications. It goes through the game's
 * notification provider (NotificationHelper), with the JSON that GameActHelper.gameShowDelayNotify
 * passes: {"id", "title", "content", "delay" in seconds}.
 */
public class ReminderManager {
    static final String REMINDER_ID = "home_reminder";
    /** A day after the player last saw the home. */
    static final long REMINDER_DELAY_SECONDS = 24 * 60 * 60;
    private static final ReminderManager INSTANCE = new ReminderManager();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void check() {
        if (!NotificationHelper.isNotificationOpen()) {
            return;
        }
        NotificationHelper.cancelCurrentNotification(REMINDER_ID);
        JSONObject params = new JSONObject();
        try {
            params.put("id", REMINDER_ID);
            params.put("title", AppBaseApp.cur().getString(R.string.app_name));
            params.put("content", AppBaseApp.cur().getString(R.string.home_reminder_text));
            params.put("delay", REMINDER_DELAY_SECONDS);
        } catch (JSONException e) {
            return;
        }
        NotificationHelper.showDelayNotification(params.toString());
    }
}
