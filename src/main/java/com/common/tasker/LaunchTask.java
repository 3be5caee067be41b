package com.common.tasker;

/**
 * Task of the launch projects (application start, welcome screen, game start).
 */
public abstract class LaunchTask extends TaskerBaseTask {
}
