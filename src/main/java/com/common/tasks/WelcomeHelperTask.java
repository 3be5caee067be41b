/*
 * Starts the splash flow on the welcome screen and holds the launch sequence until that flow
 * reports success or failure. Either way it marks ConfigGate ready and releases the dispatcher.
 */
package com.common.tasks;

import app.device.Logger2;
import privacy.ConfigGate;
import app.router.PageRouter;

import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.common.route.WelcomeActRoute;
import com.common.tasker.BaseTask;

public class WelcomeHelperTask extends BaseTask {
    public static final String TAG = "Launch-WelcomeHelperTask";

    private boolean canDelayTask = false;

    @Override
    public boolean getCanRunCondition() {
        boolean result = false;

        if (PageRouter.getInstance().getHost() != null) {
            result = true;
        }

        return result;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.debug("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if (welcomeAct != null) {

            // Set before the splash starts, so waitForNotifyFinish already returns true when the
            // dispatcher checks it.
            canDelayTask = true;

            // The callback must be registered before startSplashTask, so a result delivered early
            // is not missed.
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onSuccess() {
                    executeNext(true);
                }

                @Override
                public void onFail() {
                    executeNext(false);
                }
            });

            WelcomeActRoute.getInstance().startSplashTask();
        }
    }

    @Override
    public boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    private void executeNext(boolean success) {
        if (success) {
            UserApp.LogD(TAG, "onSuccess");
        } else {
            UserApp.LogD(TAG, "fail");
        }

        // Runs on both success and failure, so a failed splash still marks ConfigGate ready and
        // does not stall the launch.
        ConfigGate.markReady();

        notifyWaitFinish();
    }
}
