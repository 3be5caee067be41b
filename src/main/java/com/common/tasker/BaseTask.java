package com.common.tasker;

/**
 * Launch task of the common SDK layer; it may skip (getCanRunCondition) and hold the chain
 * (waitForNotifyFinish / notifyWaitFinish) like any TaskerBaseTask.
 */
public abstract class BaseTask extends TaskerBaseTask {
}
