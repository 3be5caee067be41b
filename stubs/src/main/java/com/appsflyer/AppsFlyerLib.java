// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk): nothing is sent; the
// session state and the logged events are kept in memory.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private String devKey;
    private boolean started;
    private String uninstallToken;
    private final List<String> loggedEvents = new ArrayList<>();
    private final List<Map<String, Object>> loggedValues = new ArrayList<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String key, Object conversionDataListener, Context context) {
        devKey = key;
        return this;
    }

    public void setDebugLog(boolean debug) {
    }

    public void start(Context context) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(eventName);
        loggedValues.add(eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues));
    }

    public List<String> getLoggedEvents() {
        return loggedEvents;
    }

    public List<Map<String, Object>> getLoggedValues() {
        return loggedValues;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }
}
