/*
 * Initialises OAID device-identifier retrieval with the application context.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.SimpleTask;

import app.provider.bridge.DeviceIdProvider;

public class MiitInitTask extends SimpleTask {
    @Override
    public void run() {
        DeviceIdProvider.initOaid(UserApp.curApp());
    }
}
