/*
 * New-flow counterpart of the privacy dialog task: it runs only when GameEntryGate.useNewFlow is
 * true and waits for the dialog's callback. Level 0 finishes the welcome activity and exits the
 * app. Every other level releases the task. Level -1 sets both the frequency-control and
 * quit-alert flags, while level 11 sets only the quit-alert flag. Both flags are static and can be
 * read through the getters.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import com.common.tasker.TaskerBaseTask;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.common.managers.PrivacyDelegate;
import com.weltaria.common.privacy.PrivacyDialogs;
import com.weltaria.common.utils.GameEntryGate;

public class PrivacyV2Task extends TaskerBaseTask {
    private static final String TAG = "DBT-WelcomeAct";
    private boolean canDelayTask = false;
    private static boolean frequencyControl = false;
    private static boolean quitPrivacyAlert = false;

    @Override
    protected boolean getCanRunCondition() {
        return ActivityStack.getInstance().getTopActivity() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger2.log("TaskerDispatcher","Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        if(!GameEntryGate.useNewFlow()){
            return;
        }
        // Set only on the new flow and before the dialog appears, so waitForNotifyFinish reports
        // true while the dialog is open.
        canDelayTask = true;
        WelcomeAct act = (WelcomeAct)ActivityStack.getInstance().getTopActivity();
        if(act != null){
            PrivacyDialogs.showPrivacyDialog(act.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int level, String msg) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + level + ",msg:" + msg);
                    if (level == 0) {// level=0为关闭程序
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
                        act.finishAct();
                        UserApp.curApp().doAppExit();
                        // Returning here skips notifyWaitFinish, so the task is not released on
                        // exit.
                        return;
                    } else if(level == -1){ //超过频控内容
                        frequencyControl = true;
                        quitPrivacyAlert = true;
                    }else if (level == 11) {
                        quitPrivacyAlert = true;
                    }
                    // Reached for every level except 0, including unlisted ones such as 5.
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    public static boolean getIsInFrequencyControl(){
        return frequencyControl;
    }

    public static boolean getIsQuitPrivacyAlert(){
        return quitPrivacyAlert;
    }
}
