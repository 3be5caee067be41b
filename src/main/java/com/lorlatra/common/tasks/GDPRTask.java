/*
 * Shows a GDPR consent prompt on the welcome screen for users that ConsentUtils marks as EU, then
 * holds the task open until the prompt's callback arrives. The runner may start the task only when
 * an activity is on top of the ActivityStack, and run casts that activity to WelcomeAct. Showing
 * the prompt sets canDelayTask to true, so waitForNotifyFinish reports a pending result until
 * onComplete calls notifyWaitFinish.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import com.common.tasker.TaskerBaseTask;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.route.privacy.NewGDPRDelegate;
import privacy.PrivacyHelper;
import com.weltaria.common.utils.ConsentUtils;

public class GDPRTask extends TaskerBaseTask {
    private static final String TAG = "DBT-WelcomeAct";
    /**
     * Stays false for non-EU users, so the task then reports no pending wait and no callback
     * releases it.
     */
    private boolean canDelayTask = false;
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
        WelcomeAct act = (WelcomeAct)ActivityStack.getInstance().getTopActivity();
        if(act != null){
            if(ConsentUtils.isEuUser()){
                // Set before showGdpr, so waitForNotifyFinish already reports true while the
                // prompt is on screen.
                canDelayTask = true;
                PrivacyHelper.showGdpr(act.getAct(), new NewGDPRDelegate() {

                    @Override
                    public void onComplete(int level,int code, String msg) {
                        // Codes 2, 12, 3, 13 and 4 all mark the GDPR prompt as shown, and 0 and 1
                        // only log. Any other code skips the switch with no effect.
                        switch (code) {
                            case 0:
                                UserApp.LogD(TAG, "初始GDPR失败:" + msg);
                                break;
                            case 1:
                                UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                                break;
                            case 2:
                            case 12:
                                UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                                UserApp.curApp().setShowGDPRSuccess(true);
                                break;
                            case 3:
                            case 13:
                                UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                                UserApp.curApp().setShowGDPRSuccess(true);
                                break;
                            case 4:
                                UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                                UserApp.curApp().setShowGDPRSuccess(true);
                                break;
                        }
                        // Runs for every code, so the limitation setup depends on whether GDPR
                        // applies, not on the user's choice.
                        boolean isEeaRequiredGdpr = PrivacyHelper.isGdprRequired(act.getAct());
                        if (isEeaRequiredGdpr) {
                            UserApp.curApp().initLimitationAfterGDPR();
                        }

                        // Reached on every code, and this call is what releases the task.
                        notifyWaitFinish();
                    }
                });
            }
        }
    }
    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
