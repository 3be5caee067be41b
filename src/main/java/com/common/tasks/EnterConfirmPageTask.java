/*
 * Launch task that opens the confirm page on the welcome host activity and keeps the launch
 * sequence waiting until the privacy callback completes. When the router has no host, the task is
 * skipped and the skip is only logged.
 */
package com.common.tasks;

import app.device.Logger2;
import app.router.PageRouter;

import com.weltaria.common.act.WelcomeAct;
import com.common.common.managers.PrivacyDelegate;
import com.common.tasker.LaunchTask;

import privacy.ConfigGate;

public class EnterConfirmPageTask extends LaunchTask {
    //LogCat Tag
    public static final String TAG = "Launch-EnterConfirmPageTask";

    private boolean canDelayTask = false;

    @Override
    public boolean getCanRunCondition() {
        return PageRouter.getInstance().getHost() != null;
    }

    @Override
    public void notifyNotRunConditionMakeEffect() {
        Logger2.info("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }

    @Override
    public void run() {
        // The cast requires the router's host to be a WelcomeAct.
        WelcomeAct hostAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if (hostAct != null) {
            // Set before the page opens so waitForNotifyFinish returns true. onComplete then
            // releases the wait whatever reason code it receives.
            canDelayTask = true;
            ConfigGate.enterConfirmPage(hostAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int resonCode, String s) {
                    Logger2.info(TAG, "enterConfirmPage callback");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    public boolean waitForNotifyFinish() {
        // Stays false when the host was null, so the task completes without waiting.
        return canDelayTask;
    }
}
