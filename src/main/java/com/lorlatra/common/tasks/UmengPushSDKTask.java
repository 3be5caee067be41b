/*
 * Registers the push manager implementation with DBTClient by class name, then fetches it and
 * starts its push SDK with the application context; nothing happens when TaskLauncher has no
 * context.
 */
package com.lorlatra.common.tasks;

import android.content.Context;

import com.common.tasker.SimpleTask;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.UmengPushManager;
import app.device.TaskLauncher;

public class UmengPushSDKTask extends SimpleTask {

    @Override
    public void run() {
        Context context = TaskLauncher.getAppContext();
        if(context != null) {
            DBTClient.registerManager(UmengPushManager.class, "com.weltaria.third.manager.UmengPushManagerImp");
            UmengPushManager umengPushManager = DBTClient.getManager(UmengPushManager.class);
            umengPushManager.initPushSdk(context);
        }
    }
}
