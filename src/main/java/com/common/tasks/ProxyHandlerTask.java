package com.common.tasks;

import com.common.tasker.BaseTask;

import proxy.ProxyHandler;

/**
 * Starts the proxy handler.
 */
public class ProxyHandlerTask extends BaseTask {

    @Override
    public void run() {
        ProxyHandler.start();
    }
}
