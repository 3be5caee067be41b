/*
 * Initializes the SDK of the HWIAMManager obtained from DBTClient, with no run condition and no
 * waiting.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.TaskerBaseTask;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.HWIAMManager;

public class HIAMInitTask extends TaskerBaseTask {
    @Override
    public void run() {
         DBTClient.getManager(HWIAMManager.class).initSDK();
    }
}
