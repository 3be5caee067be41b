/*
 * Initializes the Firebase remote config, performance and crash managers in that order, each
 * fetched from DBTClient by interface. Only the crash manager receives the application.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.SimpleTask;
import com.common.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FireCrashManager;
import com.weltaria.common.managers.FirePerformanceManager;
import com.weltaria.common.managers.FireconfigManager;

public class FirebaseInitTask extends SimpleTask {
    @Override
    public void run() {
        DBTClient.getManager(FireconfigManager.class).init();
        DBTClient.getManager(FirePerformanceManager.class).init();
        DBTClient.getManager(FireCrashManager.class).init(UserApp.curApp());
    }
}
