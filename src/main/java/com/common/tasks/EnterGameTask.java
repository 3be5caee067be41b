/*
 * Launch task that moves from the welcome host into the game. It hides the welcome background when
 * the common info page is on, marks the welcome activity initialised and then enters the game. It
 * runs only while the router has a host, which must be a WelcomeAct.
 */
package com.common.tasks;

import app.device.AppCommonInfoConfig;
import app.device.Logger2;
import app.router.PageRouter;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.weltaria.common.act.WelcomeAct;
import com.common.pay.R;
import com.common.tasker.LaunchTask;

import game.GameEnterHelper;

public class EnterGameTask extends LaunchTask {
    private static final String TAG = "Launch-EnterGameTask";

    /**
     * Hides the view with id welcome only when the common info page setting is on; a missing view
     * is left alone.
     */
    private void tryRemoveWelcomeBg(WelcomeAct hostAct) {
        boolean appCommonInfoPageEnabled = AppCommonInfoConfig.isAppCommonInfoPageEnabled();
        if (!appCommonInfoPageEnabled) {
            return;
        }
        RelativeLayout root = (RelativeLayout) hostAct.getAct().findViewById(R.id.welcome);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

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
        WelcomeAct hostAct = (WelcomeAct) PageRouter.getInstance().getHost();
        Logger2.info(TAG,"AppType = "+ UserAppHelper.getInstance().isGameApp()+",theAct = "+ hostAct);
        if(hostAct!=null){
            tryRemoveWelcomeBg(hostAct);
            // initSuccess runs after the background is hidden and before
            // GameEnterHelper.enterGame; a null host skips all three steps.
            hostAct.initSuccess();
            GameEnterHelper.enterGame();
        }
    }

}
