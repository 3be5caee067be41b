/*
 * Sets up the shared NetManager. The app id, package name and version name are collected as
 * request parameters and wrapped in a DownloadListener built with the OkHttp engine. That listener
 * is then passed to NetManager.init together with the application.
 */
package com.lorlatra.common.tasks;

import app.device.Logger2;
import com.common.net.DownloadListener;
import com.common.net.NetManager;
import com.common.net.NetParam;
import com.common.net.common.NetEngineType;
import com.common.tasker.TaskerBaseTask;
import com.common.common.UserAppHelper;
import com.weltaria.common.utils.AppInfoHelper;
import com.weltaria.common.utils.VersionHelper;

import java.util.ArrayList;
import java.util.List;

public class NetLibInitTask extends TaskerBaseTask {

    private static final String CONFIG_NAME = "NetLibSwitcher";

    private void initNetLib() {
        List<NetParam> paramList = new ArrayList<>();
        paramList.add(new NetParam("app_id",AppInfoHelper.getInstance().getAppId()));
        paramList.add(new NetParam("pkg",UserAppHelper.curApp().getPackageName()));
        paramList.add(new NetParam("app_ver",VersionHelper.getInstance().getVersionName	(UserAppHelper.curApp())));

        DownloadListener.Builder builder = new DownloadListener.Builder();
        // The builder's app id comes from LogHelper.getAppKey, which is separate from the app_id
        // parameter taken from AppInfoHelper.
        builder.setAppId(LogHelper.getAppKey());
        builder.setParams(paramList);
        builder.setEngineType(NetEngineType.OKHTTP);
        DownloadListener listener = builder.build();
        NetManager.getInstance().init(UserAppHelper.curApp(), listener);
    }

    @Override
    public void run() {
        // The base class's run executes first, and the network library is set up only after it
        // returns.
        super.run();
        initNetLib();
    }
}
