/*
 * Runs callbacks one after another: each task receives the chain as its Done and calls onComplete
 * to start the next task. The first call to onComplete starts the chain, and after the last task
 * the list is cleared and dropped, so later calls do nothing.
 */
package app.task;

import app.device.Logger2;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 链式任务处理
 */
public class TaskChain implements ResultCallback.Done {
    private List<ResultCallback> tasks;
    private int index = 0;
    private String taskName = "GameTask-FirstSceneChain";

    public TaskChain(List<ResultCallback> tasks) {
        // The list is kept by reference, so a list built by Builder is shared with the chain and
        // emptied by finish.
        this.tasks = tasks;
    }

    private void finish() {
        Logger2.log(taskName, "所有任务执行完毕");
        tasks.clear();
        tasks = null;
    }

    public void addTask(ResultCallback callback) {
        if (tasks != null) tasks.add(callback);
    }

    @Override
    public void onComplete() {
        if (tasks == null || tasks.isEmpty()) return;
        if (index < tasks.size()) tasks.get(index++).onResult(this);
        else finish();
    }

    public static class Builder {
        private List<ResultCallback> tasks = new ArrayList<>();

        public Builder then(ResultCallback callback) {
            tasks.add(callback);
            return this;
        }

        public TaskChain build() {
            return new TaskChain(tasks);
        }
    }
}
