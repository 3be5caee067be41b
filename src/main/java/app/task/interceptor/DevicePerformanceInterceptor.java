/*
 * A chain step that takes one device performance sample, starts periodic sampling and completes
 * immediately, without waiting for either collection.
 */
package app.task.interceptor;

import app.device.DevicePerformanceHelper;

import callback.ResultCallback;

/**
 * 设备性能采集
 */
public class DevicePerformanceInterceptor implements ResultCallback {

    private String tag = "GameTask-DevicePerformanceInterceptor";

    @Override
    public void onResult(ResultCallback.Done onCompletion) {
        DevicePerformanceHelper.getInstance().collectOnce();
        DevicePerformanceHelper.getInstance().startPeriodicCollect();
        onCompletion.onComplete();

    }
}
