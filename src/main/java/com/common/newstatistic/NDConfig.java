package com.common.newstatistic;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

/**
 * Settings of the event SDK, one per token (data source). The default token is "event"; other tokens
 * ("ads", "apm") start as copies of the default. Uploads are held from prepare() until the app calls
 * StatisticSettings.start, so events tracked during start-up are stored and sent together.
 */
public class NDConfig {
    public static final String DEFAULT_TOKEN = "event";

    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }

    private static final Map<String, NDConfig> instances = new HashMap<>();

    final Context context;
    final String token;
    private volatile String serverUrl;
    private volatile TimeZone timeZone = TimeZone.getDefault();
    private volatile ModeEnum mode = ModeEnum.NORMAL;
    private volatile boolean debug;
    private volatile boolean uploadEnabled = true;
    private volatile boolean saveEnabled = true;
    private volatile boolean dropOnFailure;
    private volatile boolean registerEventEnabled = true;
    private volatile boolean stripAppVersion;
    private volatile int connectTimeout = 15000;
    private volatile SSLSocketFactory sslSocketFactory;
    private volatile NDAnalyticsSDK.SendConfig sendConfig;

    private NDConfig(Context context, String token) {
        this.context = context;
        this.token = token;
        this.serverUrl = StatisticConfig.getInstance(context).getEventServerUrl();
    }

    public static NDConfig getInstance(Context context) {
        return getInstance(context, DEFAULT_TOKEN);
    }

    /**
     * Returns null for an empty token. A token seen for the first time gets a copy of the default
     * config's settings.
     */
    public static NDConfig getInstance(Context context, String token) {
        if (context == null || TextUtils.isEmpty(token)) {
            return null;
        }
        synchronized (instances) {
            NDConfig config = instances.get(token);
            if (config == null) {
                config = new NDConfig(context.getApplicationContext(), token);
                NDConfig base = instances.get(DEFAULT_TOKEN);
                if (base != null) {
                    config.copyFrom(base);
                }
                instances.put(token, config);
            }
            return config;
        }
    }

    private void copyFrom(NDConfig other) {
        serverUrl = other.serverUrl;
        timeZone = other.timeZone;
        mode = other.mode;
        debug = other.debug;
        uploadEnabled = other.uploadEnabled;
        saveEnabled = other.saveEnabled;
        dropOnFailure = other.dropOnFailure;
        registerEventEnabled = other.registerEventEnabled;
        stripAppVersion = other.stripAppVersion;
        connectTimeout = other.connectTimeout;
        sslSocketFactory = other.sslSocketFactory;
        sendConfig = other.sendConfig;
    }

    /** Holds uploads until StatisticSettings.start; events are still stored. */
    void prepare() {
        uploadEnabled = false;
    }

    /** Back to the settings of a fresh config: uploads allowed, normal mode, no debug. */
    void reset() {
        uploadEnabled = true;
        saveEnabled = true;
        dropOnFailure = false;
        mode = ModeEnum.NORMAL;
        debug = false;
    }

    void setSendConfig(NDAnalyticsSDK.SendConfig sendConfig) {
        this.sendConfig = sendConfig;
    }

    /** Milliseconds between batched uploads, from the SDK's send config; 60 s without one. */
    int getFlushInterval() {
        NDAnalyticsSDK.SendConfig c = sendConfig;
        return c != null ? c.getInterval() : 60 * 1000;
    }

    /** Number of stored events that triggers an upload at once; 20 without a send config. */
    int getBulkSize() {
        NDAnalyticsSDK.SendConfig c = sendConfig;
        return c != null ? c.getBulkSize() : 20;
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setMode(ModeEnum mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    public ModeEnum getMode() {
        return mode;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug || mode != ModeEnum.NORMAL;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /** DEBUG_ONLY mode sends events without storing them. */
    boolean isSaveEnabled() {
        return saveEnabled && mode != ModeEnum.DEBUG_ONLY;
    }

    public void setDropOnFailure(boolean dropOnFailure) {
        this.dropOnFailure = dropOnFailure;
    }

    boolean isDropOnFailure() {
        return dropOnFailure;
    }

    /** Uploads need a known network; "NULL" is the type SystemInformation reports without one. */
    boolean isNetworkTypeAllowed(String networkType) {
        return !"NULL".equals(networkType);
    }

    public void setServerUrl(String serverUrl) {
        if (!TextUtils.isEmpty(serverUrl)) {
            this.serverUrl = serverUrl;
        }
    }

    public String getServerUrl() {
        return serverUrl;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    /** Off: events carry no "_data_ver" and the app version goes into each event's properties. */
    public void setRegisterEventEnabled(boolean registerEventEnabled) {
        this.registerEventEnabled = registerEventEnabled;
    }

    boolean isRegisterEventEnabled() {
        return registerEventEnabled;
    }

    public void setStripAppVersion(boolean stripAppVersion) {
        this.stripAppVersion = stripAppVersion;
    }

    boolean isStripAppVersion() {
        return stripAppVersion;
    }
}
