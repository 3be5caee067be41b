/*
 * Finishes payment setup after privacy consent. It runs the application-level post-privacy init,
 * then the welcome-activity init when a host activity exists.
 */
package com.common.tasks;

import app.router.PageRouter;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.weltaria.common.act.WelcomeAct;
import com.common.tasker.BaseTask;

public class PayAgreeTask extends BaseTask {
    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());

        // The cast assumes the router host is a WelcomeAct. The activity-level init is skipped
        // when there is no host or no activity.
        WelcomeAct welcomeAct = (WelcomeAct) PageRouter.getInstance().getHost();
        if (welcomeAct != null) {
            if (welcomeAct.getAct() != null) {
                PayManagerTemplate.getInstance().initInStartAct(welcomeAct.getAct());
            }
        }
    }
}
