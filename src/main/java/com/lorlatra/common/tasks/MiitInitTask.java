/*
 * Asks the DBTMiitManager held by DBTClient to initialize its identifiers, passing the current
 * UserApp as context.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.SimpleTask;
import com.common.common.UserApp;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTMiitManager;

public class MiitInitTask extends SimpleTask {
    @Override
    public void run() {
        DBTClient.getManager(DBTMiitManager.class).initIds(UserApp.curApp());
    }
}
