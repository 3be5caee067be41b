/*
 * Starts the advertising-ID helper as a simple launch step.
 */
package com.common.tasks;

import com.common.tasker.SimpleTask;

import app.provider.bridge.GaidHelper;

public class GaidInitTask extends SimpleTask {
    @Override
    public void run() {
        GaidHelper.initGaid();
    }
}
