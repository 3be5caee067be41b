/*
 * Leaves the welcome page for the game once an activity is on top. run picks the path. With the
 * new flow and no old-style flag from EnterConfirmPageTask, it hides the welcome layout and starts
 * the package's GameAct with an alpha-out transition. Otherwise it hands over to WelcomeActRoute.
 * The game activity class is looked up by name at run time.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorlatra.gdpr.R;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.weltaria.common.utils.GameEntryGate;
import com.common.route.WelcomeActRoute;
import com.common.tasker.TaskerBaseTask;

public class EnterGameTask extends TaskerBaseTask {

    private static final String TAG = "EnterGameTask";

    /**
     * 直接进入游戏
     */
    private void goGame() {
        BaseAct curAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if (curAct == null) {
            return;
        }
        String packageName = UserAppHelper.curApp().getPackageName();
        try {
            Class gameActClass = Class.forName(packageName + ".GameAct");
            UserApp.startActivity(curAct.getAct(), gameActClass, true, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("GameAct异常，请联系平台开发");
        }
    }

    private void goGameFromNewInfoPage() {
        BaseAct curAct = (WelcomeAct) ActivityStack.getInstance().getTopActivity();
        if (curAct == null) {
            return;
        }
        // 隐藏欢迎页根布局
        RelativeLayout WelcomeRelativeLayout = curAct.getAct().findViewById(R.id.welcome);
        if (WelcomeRelativeLayout != null)
            WelcomeRelativeLayout.setVisibility(View.GONE);

        String packageName = UserAppHelper.curApp().getPackageName();

        try {
            // The class name is the app package plus ".GameAct", so package com.example.game
            // resolves com.example.game.GameAct. If no such class exists, the checked exception is
            // rethrown as a RuntimeException that propagates out of run.
            Class gameActClass = Class.forName(packageName + ".GameAct");
            UserApp.startActivityAlphaOut(curAct.getAct(), gameActClass, true, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("GameAct异常，请联系平台开发");
        }
    }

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
        // Three cases: the new flow with the flag false goes straight to GameAct; the new flow
        // with the flag set and the old flow both call welcomeInitSuccess.
        if (GameEntryGate.useNewFlow()) {
            if (!EnterConfirmPageTask.getComPactOldStyle()) {
                Logger2.log(TAG, "游戏进入");
                // 直接进入GameAct
                goGameFromNewInfoPage();
            } else {
                Logger2.log(TAG, "app进入，兼容旧版本页面切换样式");
                // 兼容旧逻辑
                WelcomeActRoute.getInstance().welcomeInitSuccess();
            }
        } else {
            WelcomeActRoute.getInstance().welcomeInitSuccess();
        }
    }
}
