/*
 * Shows the privacy dialog on the welcome page after the privacy alert was quit, unless the
 * HiddenYouxiBeian preference hides that page. The task runs only when an activity is on top. When
 * it shows the dialog it sets canDelayTask, so it stays pending until the dialog's onComplete
 * calls notifyWaitFinish. When the page is hidden it instead sets the static compactOldStyle flag,
 * which EnterGameTask reads to choose the old page transition.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import app.channel.ConfigPreferences;
import com.common.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.common.managers.PrivacyDelegate;
import com.weltaria.common.privacy.PrivacyDialogs;
import com.common.tasker.TaskerBaseTask;

public class EnterConfirmPageTask extends TaskerBaseTask {

    /**
     * 是否兼容旧版本页面切换样式
     */
    private static boolean compactOldStyle = false;

    /**
     * @return true 表示使用兼容旧版本的页面切换样式
     */
    public static boolean getComPactOldStyle() {
        return compactOldStyle;
    }

    /**
     * false means the task finishes when run returns, as on every path that does not show the
     * dialog.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        return (ActivityStack.getInstance().getTopActivity() != null);
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger2.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        BaseAct curAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if (curAct == null) {
            return;
        }

        if (PrivacyV2Task.getIsQuitPrivacyAlert()) {
            boolean isHiddenYouxiBeianPage = ConfigPreferences.getBoolean("HiddenYouxiBeian", false);

            if (!isHiddenYouxiBeianPage) {
                canDelayTask = true;
                PrivacyDialogs.show(curAct.getAct(), new PrivacyDelegate() {
                    @Override
                    public void onComplete(int negativeCode, String clickWhere) {
                        notifyWaitFinish();
                    }
                });
            } else {
                compactOldStyle = true;
            }
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
