package com.common.tasker;

/**
 * Progress of a loaded project.
 */
public interface TaskListener {
    void onProjectStart();

    void onTaskFinish(String taskName);

    void onProjectFinish();
}
