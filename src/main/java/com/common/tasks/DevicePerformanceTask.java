/*
 * Launch task that logs its start and asks the device performance helper for a single collection
 * pass of performance data.
 */
package com.common.tasks;

import app.device.DevicePerformanceHelper;
import app.device.Logger2;

import com.common.tasker.LaunchTask;

/** 设备性能数据收集任务 */
public class DevicePerformanceTask extends LaunchTask {
    private String TAG = "Launch-Game-DevicePerformanceTask";

    @Override
    public void run() {
        Logger2.info(TAG,"DevicePerformanceTask start !");
        DevicePerformanceHelper.getInstance().collectOnce();
    }


}
