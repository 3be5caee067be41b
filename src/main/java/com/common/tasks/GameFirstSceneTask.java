/*
 * Runs the checks that follow the game's first frame as one chained sequence of interceptors,
 * started from a single launch task.
 */
package com.common.tasks;

import app.device.Logger2;
import app.task.TaskChain;

import com.common.tasker.BaseTask;

import app.task.interceptor.DevicePerformanceInterceptor;
import app.task.interceptor.PermissionCheckInterceptor;
import app.task.interceptor.ForceUpdateCheckInterceptor;
import app.task.interceptor.UpgradeShowInterceptor;
import app.task.interceptor.CertificationCheckInterceptor;
import app.task.interceptor.PayFirstSceneInterceptor;

public class GameFirstSceneTask extends BaseTask {
    private String TAG = "GameTask-GameFirstSceneTask";
    @Override
    public void run() {
        Logger2.debug(TAG, "游戏第一帧任务执行");
        // The order in which the interceptors are chained is the order they are added here: force
        // update, upgrade prompt, permissions, certification, pay first scene, then device
        // performance. build().onComplete() starts the chain.
        new TaskChain.Builder()
                .then(new ForceUpdateCheckInterceptor())
                .then(new UpgradeShowInterceptor())
                .then(new PermissionCheckInterceptor())
                .then(new CertificationCheckInterceptor())
                .then(new PayFirstSceneInterceptor())
                .then(new DevicePerformanceInterceptor())
                .build()
                .onComplete();
    }
}
