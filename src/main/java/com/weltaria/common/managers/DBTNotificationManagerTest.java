package com.weltaria.common.managers;

import com.weltaria.common.utils.LogHelper;

/**
 * Logging stub: no notification is shown or cancelled.
 */
public class DBTNotificationManagerTest implements DBTNotificationManager {
    @Override
    public void showDelayNotify(String text) {
        LogHelper.log("COM-COMNotificationManager","Test showDelayNotify..>"+text);
    }

    @Override
    public void cancelCurNotify(String id) {
        LogHelper.log("COM-COMNotificationManager","Test cancelCurNotify..>"+id);
    }

    @Override
    public boolean getNotifyOpenState() {
        LogHelper.log("COM-COMNotificationManager","Test getNotifyOpenState..>");
        // Always reports notifications as off.
        return false;
    }
}
