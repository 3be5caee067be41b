/*
 * Runs the next startup steps in a fixed order against the current app: ANR initialization,
 * feedback sync, fetch of the online configuration, server address setup and online-time tracking.
 * Each step is a single static call.
 */
package com.lorlatra.common.tasks;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.weltaria.common.anr.AnrInitializer;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.tasker.TaskerBaseTask;

public class AppStartTask extends TaskerBaseTask {

    @Override
    public void run() {
        // 1.初始化ANR监控
        AnrInitializer.init();

        // 2.同步反馈数据
        BaseActivityHelper.syncFeedback(UserApp.curApp());

        // 3.拉取在线参数配置
        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());

        // 4.初始化服务器地址
        UserApp.initServerURL(UserApp.curApp());

        //5.初始化在线时长
        OnlineTimeAgent.init(UserApp.curApp());
    }
}
