package com.lorlatra.common.tasks;

import com.lorlatra.common.tasker.InitTask;
import com.weltaria.common.utils.GaidHelper;

/**
 * Starts the GAID helper during app init.
 */
public class GaidInitTask extends InitTask {
    @Override
    public void run () {
        GaidHelper.getInstance().init();
    }
}
