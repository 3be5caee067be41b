package com.common.tasker;

/**
 * Plain project task: always runs and never holds the chain.
 */
public abstract class Task extends TaskerBaseTask {
    @Override
    protected final boolean waitForNotifyFinish() {
        return false;
    }
}
