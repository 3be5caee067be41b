package com.common.tasks;

import com.common.tasker.BaseTask;

import proxy.ProxyIam;

/**
 * Starts the IAM proxy.
 */
public class ProxyIAMTask extends BaseTask {

    @Override
    public void run() {
        ProxyIam.start();
    }
}
