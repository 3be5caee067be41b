/*
 * Initializes the GDPR privacy helper with the current application in one call.
 */
package com.lorlatra.common.tasks;

import privacy.PrivacyHelper;
import com.common.common.UserApp;
import com.common.tasker.TaskerBaseTask;

public class GDPRInitTask extends TaskerBaseTask {
    @Override
    public void run() {
        // 1.GDPR初始化
        PrivacyHelper.init(UserApp.curApp());
    }
}
