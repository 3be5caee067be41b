package com.common.tasker;

import java.util.Map;

/**
 * Timings of a finished project: each task's cost (run plus wait) and the whole project's.
 */
public interface TaskMonitor {
    void onTaskCostTimes(Map<String, Long> taskCostTimeMap);

    void onTotalCostTime(long totalCostTime);
}
