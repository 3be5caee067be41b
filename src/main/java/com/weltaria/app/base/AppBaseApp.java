/*
 * Application class that publishes itself as cur and sets the app type to APP before
 * super.onCreate runs, then clears the game flag afterwards. On exit it first finishes each
 * activity on the stack that is not already finishing and then lets the superclass exit. When
 * exitApp is false, doAppExit does nothing at all.
 */
package com.weltaria.app.base;

import android.app.Activity;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import app.device.ActivityStack;
import com.common.game.GameApp;

import java.util.List;

public class AppBaseApp extends GameApp {
    public static AppBaseApp cur = null;
    public static boolean exitApp = true;

    public static AppBaseApp cur() {
        return cur;
    }

    @Override
    public void doAppExit() {
        if(exitApp) {
            List<Activity> activityList = ActivityStack.getInstance(cur()).getActivityList();
            if(activityList != null) {
                for (Activity act : activityList) {
                    if (!act.isFinishing()) {
                        act.finish();
                    }
                }
            }
            super.doAppExit();
        }
    }

    @Override
    public void onCreate() {
        cur = this;

        // 设置应用类型
        UserAppHelper.setAppType(AppType.APP);

        super.onCreate();

        // 设置游戏标志
        UserAppHelper.getInstance().setGameApp(false);
    }
}
