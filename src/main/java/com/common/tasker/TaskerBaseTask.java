package com.common.tasker;

import android.util.Log;

/**
 * One step of a launch project. The dispatcher names it, asks getCanRunCondition before running
 * it, and, when waitForNotifyFinish answers true after run, holds the following steps of the
 * same thread until the task calls notifyWaitFinish (a dialog answered, a request returned).
 */
public abstract class TaskerBaseTask implements Runnable {
    private static final String TAG = "TaskerDispatcher";

    protected String mName = getClass().getSimpleName();

    private TaskFinishListener finishListener;
    private boolean waitReleased;

    /** Called once by the dispatcher when a waiting task releases the chain. */
    interface TaskFinishListener {
        void onWaitFinish(TaskerBaseTask task);
    }

    public String getName() {
        return mName;
    }

    void setName(String name) {
        if (name != null && name.length() > 0) {
            mName = name;
        }
    }

    void setFinishListener(TaskFinishListener listener) {
        TaskFinishListener release = null;
        synchronized (this) {
            finishListener = listener;
            if (waitReleased && listener != null) {
                release = listener;
                finishListener = null;
            }
        }
        if (release != null) {
            release.onWaitFinish(this);
        }
    }

    /** False makes the dispatcher skip the task and call notifyNotRunConditionMakeEffect. */
    protected boolean getCanRunCondition() {
        return true;
    }

    protected void notifyNotRunConditionMakeEffect() {
        Log.d(TAG, "Meet condition of skip task，【" + mName + "】.");
    }

    /** True (asked after run) holds the next tasks until notifyWaitFinish. */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    /** Releases the chain held by this task; later calls do nothing. */
    protected void notifyWaitFinish() {
        TaskFinishListener release;
        synchronized (this) {
            if (waitReleased) {
                return;
            }
            waitReleased = true;
            release = finishListener;
            finishListener = null;
        }
        if (release != null) {
            release.onWaitFinish(this);
        }
    }

    @Override
    public void run() {
        Log.d(TAG, "Task【" + mName + "】run on " + Thread.currentThread().getName());
    }
}
