/*
 * Launch task that shows the age dialog on the router's host activity and keeps the task pending
 * until the dialog reports back. getCanRunCondition and run choose the host the same way: the host
 * listener when the router is detached, otherwise the host itself. canDelayTask records whether a
 * dialog was shown, which decides if the dispatcher waits for notifyWaitFinish.
 */
package com.common.tasks;

import app.device.Logger2;
import app.router.PageRouter;

import android.app.Activity;

import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.LaunchTask;

import app.provider.bridge.AgeOptionHelper;

public class AgeShowTask extends LaunchTask {
    private static final String TAG = "Launch--AgeShowTask";

    private boolean canDelayTask = false;

    @Override
    public boolean getCanRunCondition() {
        boolean result = false;
        if (PageRouter.getInstance().isDetached()) {
            result = PageRouter.getInstance().getHostListener() != null;
        } else {
            result = PageRouter.getInstance().getHost() != null;
        }
        return result;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.info("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        Activity act = null;
        if (PageRouter.getInstance().isDetached()) {
            act = PageRouter.getInstance().getHostListener().getAct();
        } else {
            act = PageRouter.getInstance().getHost().getAct();
        }
        if (act != null) {
            // Set before the dialog opens so waitForNotifyFinish returns true; ageFinish then
            // releases the wait.
            canDelayTask = true;
            AgeOptionHelper.showAgeDialog(act,"2", new ShowAgeCallBack() {
                @Override
                public void ageFinish(String typeId, Boolean isExpansionCraft) {
                    Logger2.log("GDPR后显示弹窗，关闭回调");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    public boolean waitForNotifyFinish() {
        // Stays false when no activity was found, so the task completes without waiting.
        return canDelayTask;
    }
}
