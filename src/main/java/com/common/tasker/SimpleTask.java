package com.common.tasker;

/**
 * Initialisation step without a run condition that never holds the chain (SDK inits).
 */
public abstract class SimpleTask extends TaskerBaseTask {
    @Override
    protected final boolean getCanRunCondition() {
        return true;
    }

    @Override
    protected final boolean waitForNotifyFinish() {
        return false;
    }
}
