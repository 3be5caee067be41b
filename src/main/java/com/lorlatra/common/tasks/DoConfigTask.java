/*
 * Runs the welcome-page update check once privacy consent is given and the online DoConfigSwitch
 * is not "0". When a top activity is present, it asks DoConfigManager to load the config. It then
 * stays pending until the callback runs post-privacy initialization and calls notifyWaitFinish. On
 * every other path it ends when run returns.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DoConfigManager;
import com.weltaria.common.utils.ConsentUtils;
import com.common.common.BaseActivityHelper;
import com.common.tasker.TaskerBaseTask;

public class DoConfigTask extends TaskerBaseTask {

    public static final String TAG = "DBT-DoConfigTask";

    /**
     * Set only on the callback path; waitForNotifyFinish returns it to tell the base task whether
     * to expect notifyWaitFinish.
     */
    private boolean canDelayTask = false;

    @Override
    public void run() {
        super.run();

        // 没有同意隐私，不做处理
        if (!ConsentUtils.isConsentAccepted()) return;

        // 查询屏蔽开关限制, 根据开关来决定是否进行检查更新
        String enable = BaseActivityHelper.getOnlineConfigParams("DoConfigSwitch");
        // Only the exact value "0" disables the check; a missing, empty or any other value lets it
        // run.
        if (!TextUtils.isEmpty(enable) && "0".equals(enable)) {
            Logger2.warn(TAG, "Online config switch closed...." + ">" + enable);
            return;
        }

        // The cast requires the top activity, when present, to be a WelcomeAct. A null top passes
        // through and skips the check, leaving canDelayTask false.
        BaseAct curAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if (curAct != null && curAct.getAct() != null) {
            Logger2.log(TAG, "开始检查更新");
            canDelayTask = true;
            DBTClient.getManager(DoConfigManager.class).onWelcomeLoadConfig(new DoConfigManager.ConfigCallback() {
                @Override
                public void onConfigCallback() {
                    Logger2.log(TAG, "检查更新回调.....");
                    UserApp.curApp().initAfterPrivacy();
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
