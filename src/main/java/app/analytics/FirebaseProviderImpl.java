/*
 * Wraps three Firebase services behind one provider: Analytics events and user properties, Remote
 * Config values, and FCM message handling. fireConfigInit creates the Remote Config instance once
 * and starts a fetch loop that refreshes every 30 minutes after success, retries every 5 seconds
 * on failure, and falls back to 30 minutes after repeated failures. Analytics calls silently do
 * nothing until firebaseInit has created the instance. Both FCM entry points turn a message into a
 * string map, hand it to handleCmMessage, which drops message ids already seen and forwards
 * messages carrying CM_TYPE as JSON, and then report a cm_message event. fcmInit must run first,
 * since it creates the list of seen ids.
 */
package app.analytics;

import app.device.AppConfigHolder;
import app.device.Logger2;
import app.device.PriceFormatter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseProviderImpl implements FirebaseProvider {
    private static final String TAG = "COM-FirebaseProvider";
    private boolean testMode = false;         //测试模式标志
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Ids of FCM messages already handled; while it is null, handleCmMessage drops every message.
     */
    private List<String> fcmMessages;
    /**
     * Holds the Boolean result of the last successful fetchAndActivate, which is true when newly
     * fetched values were activated.
     */
    private boolean lastFetchResult = false; //之前远程配置的拉取结果，标志
    /**
     * Keeps a second fetch from starting while one is in flight; it is cleared at the start of the
     * completion listener.
     */
    private boolean fetching = false; //远程配置的拉取请求标志
    /**
     * In seconds, so 1800 is 30 minutes, matching the reschedule delay used after a successful
     * fetch.
     */
    public long minFetchInterval = 1800; // default
    /**
     * Count of consecutive failed fetches, reset to 0 on success and after the long back-off is
     * scheduled.
     */
    private int times = 0;
    private char flag = '1';
    private static final String TAG_FIRE = "Fireconfig";
    @Override
    public void fcmInit() {
        fcmMessages = new ArrayList<>();
        // A missing or unparsable disable_fcm value yields 0, so only the value 1 keeps auto-init
        // from being turned on.
        int fcm = PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("disable_fcm"), 0);
        boolean fcm_Disable = fcm == 1;
        if (!fcm_Disable) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    //拉取远程配置
    private void fetchConfig() throws Exception {
        if (fetching) {
            Logger2.log(TAG_FIRE, "正在请求中莫急");
            return;
        }
        fetching = true;
        Logger2.log(TAG_FIRE, "开始请求");


        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        fetching = false;
                        if (task.isSuccessful()) {
                            Logger2.log(TAG_FIRE, "获取谷歌在线参数成功");

                            times = 0;
                            {
                                // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes until the next
                                // fetch.
                                long delay = 30 * 60 * 1000;

                                lastFetchResult = task.getResult();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.log(TAG_FIRE, "30分钟再同步");
                                        scheduleFetch();
                                    }
                                }, delay);
                                Logger2.log(TAG_FIRE, "30分钟再同步");
                            }

                        } else {
                            times++;
                            // The first ten failures (times 1 to 10) each retry after 5 seconds;
                            // the eleventh consecutive failure gets the 30-minute delay and resets
                            // the count.
                            if (times <= 10) {
                                Logger2.log(TAG_FIRE, "同步失败5秒后重试，重试次数：" + times);
                                long delay = 5000;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scheduleFetch();
                                    }
                                }, delay);
                            } else {
                                long delay = 30 * 60 * 1000;
                                Logger2.log(TAG_FIRE, "失败重试次数大于10次，重试次数：" + times);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scheduleFetch();
                                    }
                                }, delay);
                                Logger2.log(TAG_FIRE, "30分钟再同步");

                                times=0;
                            }
                            Logger2.log(TAG_FIRE, "获取谷歌在线参数 failed. exception:" + task.getException().toString());
                        }
                    }
                });
    }

    /**
     * Swallows any exception from fetchConfig so the delayed runnables and init never throw.
     */
    private void scheduleFetch() {
        try {
            fetchConfig();
        } catch (Exception e) {
            Logger2.log(TAG_FIRE, "获取参数异常");
        }
    }

    @Override
    public void fireConfigInit() {

        Logger2.log(TAG_FIRE, "init begin");
        // Runs only on the first call, so settings are applied and the fetch loop is started once.
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(minFetchInterval).build();
            if (testMode) {
                Logger2.log(TAG_FIRE, "测试模式生效");
                minFetchInterval = 0;
            }
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);



            scheduleFetch();
        }
        Logger2.log(TAG_FIRE, "init end");
    }

    @Override
    public String getFireConfigValue(String key) {
        Logger2.log(TAG_FIRE, "getFireConfigValue key:" + key);
        try {
            // Returns "" when Remote Config was never initialized, when the key has no value, or
            // when reading throws.
            if (mFirebaseRemoteConfig == null)
                return "";
            String value = mFirebaseRemoteConfig.getString(key);
            if (TextUtils.isEmpty(value))
                return "";
            if (value.startsWith("#")) {
                // Only one leading "#" is removed: "#123" becomes "123", while "##a" becomes "#a".
                value = value.substring(1);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void logInfo(String str) {
        Logger2.log(TAG, str);
    }

    private void logDebug(String str) {
        Logger2.debug(TAG, str);
    }

    @Override
    public void firebaseInit(Context context) {
        // The instance is created once; later calls reuse it but still set the user properties and
        // the user id again.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        logDebug("firebase 初始化完成");
        setUserProperty("channel", AppConfigHolder.getInstance().getChannel());
        setUserProperty("local", AppConfigHolder.getInstance().getPublishLocal());

        mFirebaseAnalytics.setUserId(DevicesUtils.getDeviceId());
    }

    @Override
    public void onEventBundle(String eventType, Bundle eventData) {
        // Events sent before firebaseInit are dropped without a log.
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.logEvent(eventType, eventData);
        logInfo("firebase上报事件event_id：" + eventType + " 数据:" + eventData);
    }

    @Override
    public void setDMAConsent() {
    }

    @Override
    public void onEventMap(String eventType, Map<String, Object> eventData) {
        Bundle bundle = new Bundle();
        if (eventData != null) {
            for (String key : eventData.keySet()) {
                Object obj = eventData.get(key);
                // Only the first underscore is removed, so "_level" is sent as "level"; if the map
                // also holds "level", whichever comes later in iteration wins.
                if (key.startsWith("_")) {
                    key = key.replaceFirst("_", "");
                }
                // Entries with a null value are skipped; a null map still sends the event with an
                // empty bundle.
                if (obj != null) {
                    if (obj instanceof Integer) {
                        bundle.putInt(key, PriceFormatter.toInt(obj));
                    } else if (obj instanceof Long) {
                        bundle.putLong(key, PriceFormatter.toLong(obj));
                    } else if (obj instanceof Double) {
                        bundle.putDouble(key, PriceFormatter.toDouble(obj));
                    } else if (obj instanceof Float) {
                        bundle.putFloat(key, PriceFormatter.toFloat(obj));
                    } else if (obj instanceof Boolean) {
                        bundle.putBoolean(key, PriceFormatter.toBoolean(obj));
                    } else if (obj instanceof String) {
                        // Strings and every other type are stored through asString with "unknow"
                        // as its default.
                        String value = PriceFormatter.asString(obj, "unknow");
                        bundle.putString(key, value);
                    } else {
                        String value = PriceFormatter.asString(obj, "unknow");
                        bundle.putString(key, value);
                    }
                }
            }
        }
        onEventBundle(eventType, bundle);
    }

    @Override
    public void setUserProperty(String key, String data) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        // Checks for a locally saved copy under the same key as the user property.
        String tmp = SharedPreferencesUtil.getInstance().getString(key, "");
        if (TextUtils.isEmpty(tmp)) {
            // First time: the property is sent and the value saved locally.
            mFirebaseAnalytics.setUserProperty(key, data);
            SharedPreferencesUtil.getInstance().setString(key, data);
            logInfo("firebase设置用户属性：" + key + " 数据:" + data);
        } else {
            // Later calls still send the new value but do not overwrite the saved one, so the
            // stored copy keeps the first value.
            mFirebaseAnalytics.setUserProperty(key, data);
            logInfo("firebase设置用户属性之前本地不存在，预发布临时开放上报" + key + " 数据:" + data);
        }

    }

    /**
     * Packs the message into a JSON string and hands it to BaseActivityHelper.setGlobeIntent; a
     * JSON error is only printed.
     */
    private void dispatchCmMessage(final CmMessage s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CM_TYPE", s.getType());
            jsonObject.put("CM_ACTION", s.getAction());
            // org.json drops a key whose value is null, so a missing action or data field is left
            // out of the JSON.
            jsonObject.put("CM_DATAFEILD", s.getData());

            String jsonmessage = jsonObject.toString();
            Logger2.log(TAG, "==jsonmessage==" + jsonmessage);
            BaseActivityHelper.setGlobeIntent(jsonmessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain holder for the three CM_ fields of a message.
     */
    static class CmMessage {
        private String action;
        private String type;
        private String data;

        public CmMessage() {
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public String getAction() {
            return action;
        }
    }

    private void handleCmMessage(Map<String, String> data) {
        String messageid = data.get("google.message_id");
        // The id is recorded before checking CM_TYPE, so even a message without CM_TYPE blocks
        // later copies with the same id.
        if (fcmMessages != null && !fcmMessages.contains(messageid)) {
            fcmMessages.add(messageid);
        } else {
            return;
        }
        // Only messages with CM_TYPE are dispatched; CM_ACTION and CM_DATAFEILD are optional.
        if (data.containsKey("CM_TYPE")) {
            CmMessage cmObject = new CmMessage();
            cmObject.setType(data.get("CM_TYPE"));
            if (data.containsKey("CM_ACTION")) {
                cmObject.setAction(data.get("CM_ACTION"));
            }
            if (data.containsKey("CM_DATAFEILD")) {
                cmObject.setData(data.get("CM_DATAFEILD"));
            }

            dispatchCmMessage(cmObject);
        }
    }

    // 检测是否有效的FCM消息,对Bundle中包含的GoogleMessageId字段进行检验
    @Override
    public boolean isValidFCMBundle(Bundle b) {
        // A bundle counts as an FCM message only if it has the google.message_id key; any
        // exception while reading keys yields false.
        boolean messageIdExist = false;
        try {
            Set<String> keys = b.keySet();
            messageIdExist = keys.contains("google.message_id");
        } catch (Exception e) {
        }
        return messageIdExist;
    }


    @Override
    public void receiveMessageFromBundle(Bundle extras) {
        Logger2.log(TAG, "receiveMessageFromBundle");
        if (isValidFCMBundle(extras)) {
            // Concatenating with "" turns the id into a string whatever its stored type.
            String messageid = "" + extras.get("google.message_id");
            Map<String, String> data = new HashMap<>();
            data.put("google.message_id", messageid);
            String cmType = (String) extras.get("CM_TYPE");
            String cmAction = (String) extras.get("CM_ACTION");
            String cmDataField = (String) extras.get("CM_DATAFEILD");

            if (cmType != null)
                data.put("CM_TYPE", cmType);
            if (cmAction != null)
                data.put("CM_ACTION", cmAction);
            if (cmDataField != null)
                data.put("CM_DATAFEILD", cmDataField);

            handleCmMessage(data);

            // This event is sent whenever the bundle is valid, even if handleCmMessage dropped the
            // message as a duplicate.
            HashMap<String, Object> eventContent = new HashMap<>();
            eventContent.put("type", "fcm");
            eventContent.put("appState", "inactive");
            BaseActivityHelper.onNewEvent("cm_message", eventContent, new int[]{1});
        }
    }

    @Override
    public void receiveMessageFromRemoteMessage(Object remoteMessage) {
        Logger2.log(TAG, "receiveMessageFromRemoteMessage");

        // The parameter is typed Object and cast here, so the caller must pass a RemoteMessage.
        RemoteMessage message = (RemoteMessage) remoteMessage;
        String messageid = message.getMessageId();
        // Messages without an id are ignored entirely, with no event reported.
        if (messageid == null) {
            return;
        }
        Map<String, String> messageData = message.getData();
        Map<String, String> data = new HashMap<>();
        data.put("google.message_id", messageid);
        String cmType = messageData.get("CM_TYPE");
        String cmAction = messageData.get("CM_ACTION");
        String cmDataField = messageData.get("CM_DATAFEILD");

        if (cmType != null)
            data.put("CM_TYPE", cmType);
        if (cmAction != null)
            data.put("CM_ACTION", cmAction);
        if (cmDataField != null)
            data.put("CM_DATAFEILD", cmDataField);

        handleCmMessage(data);

        HashMap<String, Object> eventContent = new HashMap<>();
        eventContent.put("type", "fcm");
        // Marked "active" here, whereas the bundle path reports "inactive".
        eventContent.put("appState", "active");
        BaseActivityHelper.onNewEvent("cm_message", eventContent, new int[]{1});
    }
}
