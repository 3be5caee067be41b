/*
 * Installs the IAM proxy through ProxyIAMInstaller when the task runs.
 */
package com.lorlatra.common.tasks;

import com.common.tasker.TaskerBaseTask;
import com.weltaria.common.proxy.ProxyIAMInstaller;

public class ProxyIAMTask extends TaskerBaseTask {
    @Override
    public void run() {
        ProxyIAMInstaller.install();
    }
}
