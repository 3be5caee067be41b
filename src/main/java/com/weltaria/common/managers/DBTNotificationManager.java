package com.weltaria.common.managers;

/**
 * Local notification module.
 */
public interface DBTNotificationManager {
    void showDelayNotify(String text);

    void cancelCurNotify(String id);

    boolean getNotifyOpenState();
}
