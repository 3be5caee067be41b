/*
 * Shows the privacy dialog on the welcome screen, for the old entry flow only, and holds the task
 * until the user's answer arrives. A level of 0 closes the welcome activity and exits the app. A
 * level of -1 records frequency control in a static flag that PermissionCheckTask reads. Any other
 * level releases the task.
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

public class PrivacyTask extends TaskerBaseTask {
    private static final String TAG = "DBT-WelcomeAct";
    private boolean canDelayTask = false;
    /**
     * Static, so it outlives this task instance; nothing here resets it once it is set.
     */
    private static boolean frequencyControl = false;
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
        // Under the new flow PrivacyV2Task shows the dialog instead, and returning here leaves
        // canDelayTask false.
        if(GameEntryGate.useNewFlow()){
            return;
        }
        // Set before the dialog is shown, so the wait is reported while the dialog is open.
        canDelayTask = true;
        WelcomeAct act = (WelcomeAct)ActivityStack.getInstance().getTopActivity();
        if(act != null){
            PrivacyDialogs.showPrivacyDialog(act.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int level, String msg) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + level + ",msg:" + msg);
                    if (level == 0) {// level=0为关闭程序
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
                        // The exit branch never calls notifyWaitFinish.
                        act.finishAct();
                        UserApp.curApp().doAppExit();
                    } else if(level == -1){ //超过频控内容
                        frequencyControl = true;
                        notifyWaitFinish();
                    } else {
                        //level!=0 && level != -1用户同意隐私协议
                        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择同意，进行授权提示。");
                        notifyWaitFinish();
                    }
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
}
