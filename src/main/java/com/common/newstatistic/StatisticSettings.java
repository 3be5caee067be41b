/*
 * Holds the lazily created singleton that configures an NDAnalyticsSDK instance and forwards calls
 * to it. init prepares the default NDConfig and then initSdk builds the SDK once, with the
 * Asia/Shanghai time zone, NORMAL mode, the debug flag and a SendConfig that reads the batch size
 * and upload interval on each call. The provider fields and the last-seen batch size and interval
 * are shared between the setters and those SendConfig callbacks. The tracking and account methods
 * forward to the SDK and log an error when called before initSdk has built it. start switches
 * uploads on for the default and the "ads" configs and then flushes.
 */
package com.common.newstatistic;

import app.util3.Logger2;
import android.content.Context;

import com.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;


public class StatisticSettings {
    private static StatisticSettings instance;

    private boolean debugEnabled = false;

    private IntervalProvider intervalProvider;

    private TimestampProvider timestampProvider;

    private BulkSizeProvider bulkSizeProvider;

    private EventPropertiesSupplier eventPropertiesProvider;

    /**
     * Last batch size and interval handed to the SDK; they start as null, so the first value is
     * always logged and later calls log only when the value changes.
     */
    private Integer lastBulkSize;
    private Integer lastInterval;

    private BulkSizeConfig bulkSizeConfig;

    private NDAnalyticsSDK analyticsSdk;

    public static StatisticSettings getInstance() {
        if (instance == null) {
            synchronized (StatisticSettings.class) {
                if (instance == null) {
                    instance = new StatisticSettings();
                }
            }
        }
        return instance;
    }

    public interface BulkSizeProvider {
        int getMaxBulkSize();
    }

    public void setBulkSizeProvider(BulkSizeProvider provider) {
        this.bulkSizeProvider = provider;
    }

    int getBulkSize() {
        // Falls back to 200 when no provider is set; the SendConfig in initSdk does not call this
        // method and uses its own default of 20.
        return bulkSizeProvider != null ? bulkSizeProvider.getMaxBulkSize() : 200;
    }

    public interface IntervalProvider {
        int getInterval();
    }

    public void setIntervalProvider(IntervalProvider provider) {
        this.intervalProvider = provider;
    }

    public interface TimestampProvider {
        long now();
    }

    public interface BulkSizeConfig {
        int getBulkSize();
    }

    public void flush() {
        if (analyticsSdk != null) {
            analyticsSdk.flush();
        }
    }

    /**
     * Ends the start-up hold of init: uploads are allowed from now on and what was stored meanwhile
     * is sent.
     */
    public void start(Context context) {
        // NDConfig.getInstance can return null here, so each config is checked before uploads are
        // enabled on it.
        NDConfig sdkConfig = NDConfig.getInstance(context);
        if (sdkConfig != null) {
            sdkConfig.setUploadEnabled(true);
        }
        NDConfig adsConfig = NDConfig.getInstance(context, "ads");
        if (adsConfig != null) {
            adsConfig.setUploadEnabled(true);
        }
        // Flushes after both configs allow uploads, so what was stored before start can be sent.
        flush();
    }

    /**
     * Sends the event at once instead of storing it for the next batch.
     */
    public void onEventNow(String eventName, JSONObject properties) {
        if (analyticsSdk != null) {
            analyticsSdk.trackNow(eventName, properties);
        } else {
            Logger2.error("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public interface EventPropertiesSupplier {
        JSONObject getProperties();
    }

    public void trackEvent(String eventName, JSONObject properties) {
        trackEventWithDuration(eventName, properties, null,
                false);
    }

    JSONObject getEventProperties() {
        return eventPropertiesProvider != null ? eventPropertiesProvider.getProperties() : null;
    }

    public void trackTypedEvent(String eventType, String eventName, JSONObject properties,
                                Long duration, boolean strictMode) {
        if (analyticsSdk != null) {
            if (properties != null && duration != null) {
                try {
                    // Writes into the caller's own JSONObject, so the caller's properties also
                    // gain "_duration"; nothing is added unless both properties and duration are
                    // non-null.
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    // A failed put is only printed, and the event is still tracked without the
                    // duration.
                    e.printStackTrace();
                }
            }
            analyticsSdk.trackTypedEvent(eventType, eventName, properties,
                    strictMode);
        } else {
            Logger2.error("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void init(Context context, EventPropertiesSupplier superPropertiesProvider,
                     RemoteService remoteService) {
        NDConfig sdkConfig = NDConfig.getInstance(context);
        if (sdkConfig != null) {
            // The default config is prepared before initSdk reads it from NDConfig.getInstance
            // again.
            sdkConfig.prepare();
        }
        initSdk(context, superPropertiesProvider, remoteService);
    }

    public void setTimestampProvider(TimestampProvider provider) {
        this.timestampProvider = provider;
    }

    public void shutdown() {
        if (analyticsSdk != null) {
            analyticsSdk.shutdown();
        }
    }

    public void trackEventWithDuration(String eventName, JSONObject properties, Long duration,
                                       boolean strictMode) {
        if (analyticsSdk != null) {
            if (properties != null && duration != null) {
                try {
                    properties.put("_duration", duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            analyticsSdk.track(eventName, properties, strictMode);
        } else {
            Logger2.error("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    void setEventPropertiesProvider(EventPropertiesSupplier eventPropertiesProvider) {
        this.eventPropertiesProvider = eventPropertiesProvider;
    }

    public void reset(Context context) {
        NDConfig sdkConfig = NDConfig.getInstance(context);
        if (sdkConfig != null) {
            sdkConfig.reset();
        }
    }

    public void trackAdEvent(String eventName, JSONObject properties) {
        trackTypedEvent("ADS", eventName, properties, null,
                false);
    }

    long getTimestamp() {
        // Returns 0 when no TimestampProvider has been set.
        return timestampProvider != null ? timestampProvider.now() : 0;
    }

    public void setAccountId(String accountId) {
        if (analyticsSdk != null) {
            analyticsSdk.setAccountId(accountId);
        } else {
            Logger2.error("NDStatistic.NDStatisticsAgent", "请勿在初始化之前调用此方法");
        }
    }

    public void initSdk(final Context context, EventPropertiesSupplier superPropertiesProvider,
                        final RemoteService remoteService) {
        // Runs before the already-initialized check, so a repeated call still replaces the event
        // properties supplier even though the SDK is not rebuilt.
        setEventPropertiesProvider(superPropertiesProvider);
        if (analyticsSdk == null) {
            NDConfig sdkConfig = NDConfig.getInstance(context);
            if (sdkConfig != null) {
                sdkConfig.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                sdkConfig.setMode(NDConfig.ModeEnum.NORMAL);
                sdkConfig.setDebug(debugEnabled);
                // analyticsSdk receives whatever start() returns on the created instance, not the
                // result of createInstance itself.
                analyticsSdk = NDAnalyticsSDK.createInstance(sdkConfig, remoteService,
                        new NDAnalyticsSDK.SendConfig() {
                            @Override
                            public int getBulkSize() {
                                int bulkSize;
                                // With no bulkSizeConfig the size stays at the last value, or 20
                                // on the first call; for example, the first call returns 20, logs
                                // it and stores 20, and later calls return 20 without logging.
                                if (bulkSizeConfig == null) {
                                    if (lastBulkSize == null) {
                                        bulkSize = 20;
                                    } else {
                                        bulkSize = lastBulkSize;
                                    }
                                } else {
                                    bulkSize = bulkSizeConfig.getBulkSize();
                                }
                                // bulkSize is an int, so lastBulkSize is unboxed and compared by
                                // value; the null test comes first so the unboxing cannot throw.
                                if (lastBulkSize == null || lastBulkSize != bulkSize) {
                                    Logger2.info("NDStatistic.NDStatisticsAgent", "Current Send " +
                                            "Server Bulk Size is == " + bulkSize);
                                    lastBulkSize = bulkSize;
                                }
                                return bulkSize;
                            }

                            @Override
                            public int getInterval() {
                                int interval;
                                // Same scheme as the batch size: with no provider the last
                                // interval is reused, or 60*1000 = 60000 ms on the first call; if
                                // a provider is set later and returns 30000, the change is logged
                                // and 30000 becomes lastInterval.
                                if (intervalProvider == null) {
                                    if (lastInterval == null) {
                                        interval = 60*1000;
                                    } else {
                                        interval = lastInterval;
                                    }
                                } else {
                                    interval = intervalProvider.getInterval();
                                }

                                if (lastInterval == null || lastInterval != interval) {
                                    Logger2.info("NDStatistic.NDStatisticsAgent", "Current Send" +
                                            " Server Interval Time is == " + interval + "(ms)");
                                    lastInterval = interval;
                                }
                                return interval;
                            }

                        }).start();
            } else {
                Logger2.error("NDStatistic.NDStatisticsAgent", "NDConfig initialized fail");
            }
        } else {
            Logger2.error("NDStatistic.NDStatisticsAgent", "已经初始化SDK，请勿重复调用");
        }
    }
}
