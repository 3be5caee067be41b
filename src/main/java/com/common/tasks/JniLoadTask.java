/*
 * Loads the native library for the current application, makes a first native call, then logs the
 * channel, game channel ID and ad channel ID from AppConfigHolder.
 */
package com.common.tasks;

import app.device.Logger2;
import app.device.AppConfigHolder;

import com.common.common.UserApp;
import com.common.UserAppEnv;
import com.common.tasker.BaseTask;

public class JniLoadTask extends BaseTask {
    private static final String TAG = "JniLoadTask";
    @Override
    public void run() {
        UserAppEnv.initStaticLibrary(UserApp.curApp());
        // Must come after initStaticLibrary, because the native call needs the library loaded.
        UserAppEnv.getAppEnv().jniCall("1", "1");
        Logger2.debug(TAG, "渠道：" + AppConfigHolder.getInstance().getChannel() +
                    ",游戏渠道ID:" + AppConfigHolder.getInstance().getChannelId() +
                    ",广告渠道ID:" + AppConfigHolder.getInstance().getAdChannelId());
    }

}
