/*
 * Implements DBTNotificationManager with methods that only log their argument under one tag; no
 * notification is shown or cancelled, and getNotifyOpenState always returns false.
 */
package com.weltaria.common.managers;

import app.device.Logger2;


public class DBTNotificationManagerTest implements DBTNotificationManager {
    @Override
    public void showDelayNotify(String text) {
        Logger2.log("COM-COMNotificationManager","Test showDelayNotify..>"+text);
    }

    @Override
    public void cancelCurNotify(String id) {
        Logger2.log("COM-COMNotificationManager","Test cancelCurNotify..>"+id);
    }

    @Override
    public boolean getNotifyOpenState() {
        Logger2.log("COM-COMNotificationManager","Test getNotifyOpenState..>");
        return false;
    }
}
