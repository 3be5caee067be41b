package com.common.tasks;

import app.device.Logger2;
import app.task.TaskChain;

import com.common.tasker.BaseTask;

import gametask.FinishSceneTask;
import gametask.InitInputTask;
import gametask.LoadResourceTask;
import gametask.PreloadTask;
import gametask.StartSceneTask;
import gametask.WarmupTask;

/**
 * Builds the first-scene chain; the steps run in the order added, loading resources before the
 * scene starts and warmup before finish.
 */
public class GameFirstSceneTask extends BaseTask {
    private String TAG = "GameTask-GameFirstSceneTask";
    @Override
    public void run() {
        Logger2.debug(TAG, "游戏第一帧任务执行");
        new TaskChain.Builder()
                .then(new LoadResourceTask())
                .then(new PreloadTask())
                .then(new InitInputTask())
                .then(new StartSceneTask())
                .then(new WarmupTask())
                .then(new FinishSceneTask())
                .build()
                .onComplete();
    }
}
