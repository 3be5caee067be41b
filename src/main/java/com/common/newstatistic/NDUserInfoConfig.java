package com.common.newstatistic;

import android.content.Context;

import java.util.TimeZone;

/**
 * Settings of the user-info reporter (NDUserInfoAgent). One per process; its instanceName names the
 * reporter's own preferences file and its uploads.
 */
public class NDUserInfoConfig {
    private static NDUserInfoConfig instance;

    final Context context;
    final String instanceName;
    private volatile TimeZone timeZone = TimeZone.getDefault();
    private volatile NDConfig.ModeEnum mode = NDConfig.ModeEnum.NORMAL;
    private volatile boolean debug;
    private volatile String serverUrl;

    private NDUserInfoConfig(Context context, String instanceName) {
        this.context = context;
        this.instanceName = instanceName;
        this.serverUrl = StatisticConfig.getInstance(context).getUserInfoServerUrl();
    }

    public static synchronized NDUserInfoConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NDUserInfoConfig(context.getApplicationContext(), "user_info");
        }
        return instance;
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public NDConfig.ModeEnum getMode() {
        return mode;
    }

    public void setMode(NDConfig.ModeEnum mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug || mode != NDConfig.ModeEnum.NORMAL;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        if (serverUrl != null && serverUrl.length() > 0) {
            this.serverUrl = serverUrl;
        }
    }
}
