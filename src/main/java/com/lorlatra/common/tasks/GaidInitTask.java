/*
 * Starts GAID initialization through GaidHelper when the task runner calls run.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.SimpleTask;
import app.provider.bridge.GaidHelper;

public class GaidInitTask extends SimpleTask {
    @Override
    public void run () {
        GaidHelper.initGaid();
    }
}
