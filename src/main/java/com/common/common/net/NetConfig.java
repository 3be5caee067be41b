package com.common.common.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * Base URLs of the SDK servers, by service name ("feedback", "bvcfg", ...). Each one is a setting:
 * the preference {@code server_<name>} in the {@code net_config} file points a service at a given
 * host (e.g. a test server on this machine); without it the service's default host is used.
 */
public final class NetConfig {
    private static final String PREFS = "net_config";
    private static final String DEFAULT_HOST_FORMAT = "https://%s.service.example";
    private static NetConfig instance;

    private NetConfig() {
    }

    public static synchronized NetConfig getInstance() {
        if (instance == null) {
            instance = new NetConfig();
        }
        return instance;
    }

    /** Base URL of the named service, without a trailing slash. */
    public String getServerUrl(String name) {
        String url = null;
        Context context = UserAppHelper.curApp();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            url = prefs.getString("server_" + name, null);
        }
        if (url == null || url.length() == 0) {
            url = String.format(DEFAULT_HOST_FORMAT, name);
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public String getHost(String name) {
        return getServerUrl(name);
    }
}
