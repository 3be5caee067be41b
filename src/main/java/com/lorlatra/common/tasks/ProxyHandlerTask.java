/*
 * Installs the proxy handler through ProxyHandlerInstaller whenever the task runner calls run.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.TaskerBaseTask;
import com.weltaria.common.proxy.ProxyHandlerInstaller;

public class ProxyHandlerTask extends TaskerBaseTask {

    @Override
    public void run() {
        ProxyHandlerInstaller.install();
    }
}
