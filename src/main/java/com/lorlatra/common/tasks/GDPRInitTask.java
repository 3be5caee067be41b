package com.lorlatra.common.tasks;

import com.weltaria.common.privacy.GdprManager;
import com.common.common.UserApp;
import com.common.tasker.TaskerBaseTask;

public class GDPRInitTask extends TaskerBaseTask {
    @Override
    public void run() {
        // 1.GDPR初始化
        GdprManager.init(UserApp.curApp());
    }
}
