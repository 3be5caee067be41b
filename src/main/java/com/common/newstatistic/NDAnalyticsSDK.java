package com.common.newstatistic;

import android.content.Context;
import android.text.TextUtils;

import com.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.JsonDateCopier;
import app.util3.JsonValidator;

/**
 * The event SDK behind StatisticSettings: turns each tracked event into a record, stores it through
 * DataHandler and lets DataHandler upload the stored records in batches through the app's
 * RemoteService. Events of type "ADS" go to their own data source ("ads"), all others to "event".
 */
class NDAnalyticsSDK {
    private static final String TAG = "NDStatistic.NDAnalyticsSDK";

    interface SendConfig {
        /** Stored events that trigger an upload at once. */
        int getBulkSize();

        /** Milliseconds between uploads. */
        int getInterval();
    }

    private final NDConfig config;
    private final NDConfig adsConfig;
    private final DataHandler eventHandler;
    private final DataHandler adsHandler;
    private volatile String accountId;
    private volatile boolean stopped;

    private NDAnalyticsSDK(NDConfig config, final RemoteService remoteService, SendConfig sendConfig) {
        this.config = config;
        config.setSendConfig(sendConfig);
        Context context = config.context;
        this.adsConfig = NDConfig.getInstance(context, "ads");
        adsConfig.setSendConfig(sendConfig);
        eventHandler = new DataHandler(context) {
            @Override
            protected RemoteService createRemoteService() {
                return remoteService != null ? remoteService : super.createRemoteService();
            }
        };
        adsHandler = new DataHandler(context, "ads") {
            @Override
            protected RemoteService createRemoteService() {
                return remoteService != null ? remoteService : super.createRemoteService();
            }
        };
    }

    static NDAnalyticsSDK createInstance(NDConfig config, RemoteService remoteService, SendConfig sendConfig) {
        return new NDAnalyticsSDK(config, remoteService, sendConfig);
    }

    /** Arms the periodic upload of each data source; returns this SDK. */
    NDAnalyticsSDK start() {
        stopped = false;
        eventHandler.scheduleFlush(config.token);
        adsHandler.scheduleFlush(adsConfig.token);
        Diagnostics.LogPrinter.info(TAG, "NDAnalyticsSDK started, server " + config.getServerUrl());
        return this;
    }

    void track(String eventName, JSONObject properties, boolean strictMode) {
        trackTypedEvent("EVENT", eventName, properties, strictMode);
    }

    /**
     * Stores one event for the next upload. In strict mode an event whose properties fail the check
     * is dropped; otherwise it is kept without them. Debug mode throws instead of dropping.
     */
    void trackTypedEvent(String eventType, String eventName, JSONObject properties, boolean strictMode) {
        JSONObject record = buildRecord(eventType, eventName, properties, strictMode);
        if (record == null) {
            return;
        }
        if ("ADS".equals(eventType)) {
            adsHandler.saveData(record, adsConfig.token);
        } else {
            eventHandler.saveData(record, config.token);
        }
    }

    /** Sends one event at once, outside the batches; it is not stored, so a failure loses it. */
    void trackNow(String eventName, JSONObject properties) {
        JSONObject record = buildRecord("EVENT", eventName, properties, false);
        if (record != null) {
            eventHandler.sendEvent(record, config.token);
        }
    }

    private JSONObject buildRecord(String eventType, String eventName, JSONObject properties, boolean strictMode) {
        if (stopped) {
            Diagnostics.LogPrinter.warn(TAG, "SDK is shut down, event dropped: " + eventName);
            return null;
        }
        if (TextUtils.isEmpty(eventName)) {
            if (config.isDebug()) {
                throw new NDDebugException("Event name is empty.");
            }
            Diagnostics.LogPrinter.warn(TAG, "Event name is empty, event dropped.");
            return null;
        }
        JSONObject props = new JSONObject();
        try {
            if (properties != null) {
                if (JsonValidator.isValid(properties)) {
                    JsonDateCopier.copyWithDateFormat(properties, props);
                } else if (config.isDebug()) {
                    throw new NDDebugException("Invalid properties of event " + eventName);
                } else if (strictMode) {
                    Diagnostics.LogPrinter.warn(TAG, "Invalid properties, event dropped: " + eventName);
                    return null;
                }
            }
            JSONObject record = new JSONObject();
            record.put("_event", eventName);
            record.put("_type", eventType);
            long now = StatisticSettings.getInstance().getTimestamp();
            if (now <= 0) {
                now = System.currentTimeMillis();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            format.setTimeZone(config.getTimeZone());
            record.put("_time", format.format(new Date(now)));
            record.put("_uuid", UUID.randomUUID().toString());
            if (!TextUtils.isEmpty(accountId)) {
                record.put("_account_id", accountId);
            }
            if (config.isRegisterEventEnabled()) {
                record.put("_data_ver", 1);
            }
            record.put("properties", props);
            return record;
        } catch (JSONException e) {
            Diagnostics.LogPrinter.error(TAG, "Cannot build event " + eventName + ": " + e.getMessage());
            return null;
        }
    }

    void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** Uploads what is stored now instead of waiting for the next interval. */
    void flush() {
        eventHandler.scheduleFlush(config.token);
        adsHandler.scheduleFlush(adsConfig.token);
    }

    /** Uploads what is stored and takes no further events. */
    void shutdown() {
        flush();
        stopped = true;
    }
}
