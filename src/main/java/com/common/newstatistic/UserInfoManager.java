/*
 * Keeps one manager per Context and instance name for building and uploading user-info reports.
 * getInstance creates each manager with an EventUploader that reads its batch size, interval,
 * auto-upload flag and remote service from the caller's UploadConfig and RemoteService, and it
 * starts NDQuitSafelyService the first time a Context is seen. Each manager reads an opt-out flag
 * and a stored user-info JSON object from a SharedPreferences file named after its instance.
 * sendReport builds a message from the supplier's properties, common fields and the agent's
 * provider data, then hands it to the uploader; flush either requests an upload straight away or
 * schedules one, depending on the uploader's auto-upload setting.
 */
package com.common.newstatistic;

import app.util3.Logger2;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.JsonDateCopier;
import app.util3.JsonValidator;
import app.util3.SafeConverter;
import prefs.BooleanPrefs;
import prefs.JsonPrefs;

 class UserInfoManager {

    /**
     * Keyed first by Context and then by instance name, and guarded by synchronizing on the map
     * itself; nothing in this class removes entries, so each Context key stays referenced by this
     * static map.
     */
    private static final Map<Context, Map<String, UserInfoManager>> instances = new HashMap<Context, Map<String, UserInfoManager>>();

    private static final DeviceInfo2 prefsFactory = new DeviceInfo2();

    /**
     * The base file name is produced by reversing a literal when the class loads; each instance's
     * own file adds "_" and its instance name.
     */
    private static final String prefsFileName = SafeConverter.reverseString("ofniresudn.tsebodew.moc");

    private static Future<SharedPreferences> sharedPrefsFuture;
    private final BooleanPrefs optOutPrefs;
    private final JsonPrefs userInfoPrefs;
    private final EventUploader eventUploader;
    private NDUserInfoConfig config;
    private UserPropertiesSupplier superPropertiesProvider;

    public static UserInfoManager getInstance(NDUserInfoConfig config,
                                              final RemoteService reportSender,
                                              final UploadConfig uploadConfig) {

        if (config == null) {
            Logger2.warn("NDStatistic.NDUserInfoSDK", "Cannot initial SDK instance with null config instance.");
            // A null config gives a null result with only a warning, so callers must check the
            // return value.
            return null;
        }

        UserInfoManager instance;
        synchronized (instances) {
            Map<String, UserInfoManager> contextInstances = instances.get(config.context);
            if (contextInstances == null) {
                contextInstances = new HashMap<String, UserInfoManager>();
                instances.put(config.context, contextInstances);
                // Runs only when a new per-Context map is created, so the quit service is started
                // once for each Context.
                NDQuitSafelyService.getInstance(config.context).start();
            }
            instance = contextInstances.get(config.instanceName);
            if (instance == null) {
                // The constructor calls createUploader, so this override decides which uploader
                // the new manager gets; the base version returns the shared
                // EventUploader.getInstance instead.
                instance = new UserInfoManager(config) {
                    @Override
                    protected EventUploader createUploader(Context context) {
                        return new EventUploader(context) {
                            @Override
                            protected void requestUpload() {
                                uploadConfig.onUploadRequested();
                            }

                            @Override
                            protected RemoteService getRemoteService() {
                                return reportSender;
                            }

                            @Override
                            protected int getBulkSize() {
                                return uploadConfig.getBulkSize();
                            }

                            @Override
                            protected boolean isAutoUpload() {
                                return uploadConfig.isAutoUpload();
                            }

                            @Override
                            protected int getUploadInterval() {
                                return uploadConfig.getUploadInterval();
                            }
                        };
                    }
                };
                contextInstances.put(config.instanceName, instance);
            }
        }
        return instance;
    }

    /* package */
    UserInfoManager(NDUserInfoConfig config) {
        this.config = config;
        // The static future is loaded only by the first manager built; the per-instance file below
        // is loaded on every construction, and both prefs wrappers share that one future.
        if (sharedPrefsFuture == null) {
            sharedPrefsFuture = prefsFactory.loadPreferences(config.context, prefsFileName);
        }
        final Future<SharedPreferences> storedPreferences = prefsFactory.loadPreferences(config.context, prefsFileName +
                "_" + config.instanceName);
        optOutPrefs = new BooleanPrefs(storedPreferences);
        userInfoPrefs = new JsonPrefs(storedPreferences);
        // Assigns the field declared further down the class.
        systemInformation = SystemInformation.getInstance(config.context);
        eventUploader = createUploader(config.context);

        Logger2.info("NDStatistic.NDUserInfoSDK", String.format(Locale.CHINA,
                "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s",
                "2.4.3.5",
                config.getMode().name()));

    }

    protected EventUploader createUploader(Context context) {
        return EventUploader.getInstance(context);
    }

    public String getUserInfoString() {
        // Reads under the same lock on userInfoPrefs that setSuperProperties and getUserInfo use;
        // returns "" when nothing is stored.
        synchronized (userInfoPrefs) {
            final JSONObject more = (JSONObject) userInfoPrefs.get();
            if (null == more) {
                return "";
            }

            return more.toString();
        }
    }

    public void flush() {
        // In auto-upload mode flushIfEnabled may first queue a report and then an upload is
        // requested; otherwise an upload is only scheduled under this instance name.
        if (eventUploader.isAutoUpload()) {
            flushIfEnabled();
            Logger2.info("NDStatistic.NDUserInfoSDK", "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            eventUploader.requestUpload();
        } else {
            eventUploader.scheduleUpload(config.instanceName);
        }

    }

    public interface UserPropertiesSupplier {
        JSONObject getProperties();
    }

    public interface UploadConfig {
        /**
         * 最大上传包大小
         */
        int getBulkSize();

        /**
         * 上传触发间隔
         */
        int getUploadInterval();

        /**
         * 是否启用自动上传
         */
        boolean isAutoUpload();

        /**
         * 请求上传
         */
        void onUploadRequested();
    }

    boolean isActive() {
        return !isOptedOut();
    }

    /**
     * 设置公共属性
     */
    public void setSuperProperties(JSONObject properties) {
        // Stores properties only while isActive() is false, which is while the opt-out flag is
        // set; otherwise it returns at once.
        if (isActive()) {
            return;
        }

        try {
            if (properties == null || !JsonValidator.isValid(properties)) {
                if (config.isDebug()) {
                    // The NDDebugException is caught by the catch below and printed, so it never
                    // reaches the caller; outside debug mode invalid input is dropped silently.
                    throw new NDDebugException("Set super properties failed. Please refer to the SDK debug log for details.");
                }
            } else {
                synchronized (userInfoPrefs) {
                    // 加入的内容，将直接写入缓存中
                    JSONObject more = (JSONObject) userInfoPrefs.get();
                    // Merges the new properties into the stored object and writes the whole object
                    // back while still holding the lock.
                    JsonDateCopier.copyWithDateFormat(properties, more);
                    userInfoPrefs.set(more);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户的公共属性集合
     */
    public JSONObject getUserInfo() {
        synchronized (userInfoPrefs) {
            return (JSONObject) userInfoPrefs.get();
        }
    }

    void sendReport(boolean keepTrying) {
        // With no supplier set, or if anything below throws, msgJson is still enqueued, either
        // empty or partly filled.
        JSONObject msgJson = new JSONObject();
        try {
            if (superPropertiesProvider != null) {
                JSONObject userInfo = new JSONObject();
                JSONObject properties = superPropertiesProvider.getProperties();
                if (properties != null && JsonValidator.isValid(properties)) {
                    JsonDateCopier.copyWithDateFormat(properties, userInfo);
                }
                msgJson.put("properties", userInfo);
                addCommonFields(msgJson);
                final JSONObject reporterData = NDUserInfoAgent.getInstance().getProviderData();
                if (reporterData != null) {
                    JsonDateCopier.copyWithDateFormat(reporterData, msgJson);
                }
            }
        } catch (Exception countEx) {
            countEx.printStackTrace();
        }

        eventUploader.enqueue(msgJson, config.instanceName, keepTrying);
    }

    private SystemInformation systemInformation;

    public boolean isOptedOut() {
        return ((Boolean) optOutPrefs.get());
    }

    void addCommonFields(JSONObject msgJson) throws JSONException {
        final String uuid = UUID.randomUUID().toString();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                Locale.CHINA);
        sdf.setTimeZone(config.getTimeZone());
        String userTime = sdf.format(new Date());
        // Every report gets report_type 1, a fresh random UUID and the current time formatted to
        // milliseconds in the config's time zone.
        msgJson.put("report_type", 1);
        msgJson.put("_uuid", uuid);
        msgJson.put("_user_time", userTime);
    }

    public void flushIfEnabled() {
        if (isOptedOut()) {
            // Queues a report with keepTrying false, and only while the opt-out flag is set.
            sendReport(false);
        }
    }

    public void setSuperPropertiesProvider(UserPropertiesSupplier superPropertiesProvider) {
        // Applies the same isActive() guard as setSuperProperties, so the supplier is only
        // replaced while the opt-out flag is set.
        if (isActive()) {
            return;
        }

        this.superPropertiesProvider = superPropertiesProvider;
    }
}
