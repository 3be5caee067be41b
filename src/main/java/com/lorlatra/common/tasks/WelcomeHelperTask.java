/*
 * Hands the splash flow of the top WelcomeAct to WelcomeActRoute and keeps the task pending until
 * that flow reports success or failure; either result calls notifyWaitFinish.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import com.common.tasker.TaskerBaseTask;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.route.WelcomeActRoute;

public class WelcomeHelperTask extends TaskerBaseTask {

    public static final String TAG = "WelcomeHelperTask";

    /**
     * Becomes true only when a WelcomeAct was on top; waitForNotifyFinish returns it, so a run
     * that started no splash does not wait.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActivityStack.getInstance().getTopActivity() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger2.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        Logger2.log(TAG, "start");
        WelcomeAct welcomeAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if(welcomeAct != null){
            canDelayTask = true;
            // The callback is registered before startSplashTask starts the flow that reports
            // through it, and both outcomes end the wait in the same way.
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onFail() {
                    UserApp.LogD(TAG, "fail");
                    notifyWaitFinish();
                }

                @Override
                public void onSuccess() {
                    UserApp.LogD(TAG, "onSuccess");
                    notifyWaitFinish();
                }
            });
            WelcomeActRoute.getInstance().startSplashTask();
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
