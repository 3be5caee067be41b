package com.common.newstatistic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The SDK's settings from the app's manifest meta-data, read once per process. "NDStatisticServerUrl"
 * and "NDUserInfoServerUrl" point the uploads at another host (a test server, or this machine).
 */
class StatisticConfig {
    static final String DEFAULT_EVENT_URL = "https://event.stats-host.example:8607/EventStatServ/reportByBody.do";
    static final String DEFAULT_USER_INFO_URL = "https://event.stats-host.example:8607/UserStatServ/reportV2";

    private static StatisticConfig instance;

    private final String eventServerUrl;
    private final String userInfoServerUrl;

    private StatisticConfig(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            Diagnostics.LogPrinter.warn("NDStatistic.StatisticConfig", "Cannot read meta-data: " + e.getMessage());
        }
        eventServerUrl = read(metaData, "NDStatisticServerUrl", DEFAULT_EVENT_URL);
        userInfoServerUrl = read(metaData, "NDUserInfoServerUrl", DEFAULT_USER_INFO_URL);
    }

    private static String read(Bundle metaData, String key, String fallback) {
        String value = metaData == null ? null : metaData.getString(key);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    static synchronized StatisticConfig getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticConfig(context.getApplicationContext());
        }
        return instance;
    }

    String getEventServerUrl() {
        return eventServerUrl;
    }

    String getUserInfoServerUrl() {
        return userInfoServerUrl;
    }
}
