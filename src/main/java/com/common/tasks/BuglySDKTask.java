/*
 * Launch task that initialises Bugly statistics through StatisticUtils using the current
 * application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.utils.StatisticUtils;
import com.common.tasker.SimpleTask;

public class BuglySDKTask extends SimpleTask {
    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        StatisticUtils.initBuglyStatic(UserApp.curApp());
    }
}
