/*
 * Starts Bugly statistics for the current app with one call to StatisticUtils.
 */
package com.lorlatra.common.tasks;

import com.common.common.UserApp;
import com.common.common.utils.StatisticUtils;
import com.common.tasker.TaskerBaseTask;

public class BuglySDKTask extends TaskerBaseTask {

    @Override
    public void run() {
        StatisticUtils.initBuglyStatic(UserApp.curApp());
    }
}
