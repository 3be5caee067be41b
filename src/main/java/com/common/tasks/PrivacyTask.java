/*
 * Shows the privacy-policy dialog on the welcome screen and holds the launch sequence until the
 * user responds. Agreeing runs the app's post-privacy init and releases the dispatcher. Refusing
 * finishes the welcome activity and exits the app.
 */
package com.common.tasks;

import app.device.Logger2;
import privacy.ConfigGate;
import app.router.PageRouter;

import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.common.common.managers.PrivacyDelegate;
import com.common.tasker.BaseTask;

public class PrivacyTask extends BaseTask {
    private String TAG = "Launch-PrivacyTask";

    @Override
    public boolean getCanRunCondition() {
        boolean result = false;

        // Only the direct host is checked, not the detached host listener, because run casts the
        // host to WelcomeAct.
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
            ConfigGate.showPrivacy(welcomeAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int resultType, String param) {
                    UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + resultType +",msg:" + param);
                    // resultType 0 means the user refused. Any other value is treated as
                    // acceptance and continues the launch.
                    if (resultType == 0) {
                        exitApp();
                    } else {
                        UserApp.curApp().initAfterPrivacy();
                        notifyWaitFinish();
                    }
                }
            });
        }
    }

    @Override
    public boolean waitForNotifyFinish() {
        return true;
    }

    /**
     * On refusal notifyWaitFinish is never called; the process is exited instead.
     */
    private void exitApp() {
        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        if (PageRouter.getInstance().getHost() != null) {
            ((WelcomeAct) PageRouter.getInstance().getHost()).finishAct();
        }
        UserApp.curApp().doAppExit();
    }
}
