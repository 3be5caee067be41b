/*
 * Static facade that forwards purchase, level, page, duration and custom events to EventTracker,
 * named analytics events with bundles to FirebaseAnalyticsHelper, and crash-reporter setup to
 * CrashReportHelper. Overloads without a Context fill in UserAppHelper.curApp() and call the
 * Context form, and varargs overloads supply a default count array. The OnlyOnce variants read a
 * boolean shared-preference flag per event, or per event and label, before reporting and set it
 * afterwards, so each key fires at most once for as long as that preference holds. getUMDeviceInfo
 * builds a small JSON identity record from DeviceInfoHelper.
 */
package com.common.common.utils;

import app.daltalor.CrashReportHelper;
import app.daltalor.EventTracker;
import app.daltalor.FirebaseAnalyticsHelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;

import app.provider.bridge.DeviceInfoHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * 其他上报工具類。
 *
 */

@Keep
@SuppressWarnings("unused")
public class StatisticUtils {

    public static void onBuyItem(String item, int amount, double currencyAmount) {
        EventTracker.reportPurchaseItem(item,amount,currencyAmount);
    }

    public static void onEventOrder(String orderId, String currency) {
        EventTracker.onEventOrder(orderId,currency);
    }

    public static void onLevelStart(String level) {
        EventTracker.onGameLevelStart(level);
    }

    public static void onLevelFinish(String level) {
        EventTracker.onGameLevelComplete(level);
    }

    public static void onLevelFail(String level) {
        EventTracker.onGameLevelFail(level);
    }

    public static void initStatistics(Context context,ExecutorService asyncService) {
        EventTracker.init(context,asyncService);
    }

    /**
     * Has an empty body: the error text and context are not used and nothing is reported.
     */
    public static void reportError(Context context, String error) {
    }

    /**
     * Has an empty body, so no report is made when the process is killed.
     */
    public static void onKillProcess(Context context) {

    }

    public static void onPageStart(String pageName) {
        EventTracker.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        EventTracker.onPageEnd(pageName);
    }

    public static void initBuglyStatic(Context context) {
        CrashReportHelper.broadcastBuglyInit(context);
    }

    /**
     * Returns JSON with device_id, plus mac when getMacAddress does not throw; null is returned
     * only if building the JSON throws. Each DeviceInfoHelper call has its own try so one failing
     * source does not stop the rest.
     */
    public static String getUMDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            String device_token = "";

            try {
                device_token = DeviceInfoHelper.getDeviceId();
            } catch (Exception e) {
            }
            String mac = "";
            try {
                mac = DeviceInfoHelper.getMacAddress();
                json.put("mac", mac);
            } catch (Exception e) {
            }
            String ysdk = "";
            // device_id falls back from getDeviceId to the MAC to the Android ID; for example an
            // empty device id and empty MAC with an Android ID present gives device_id equal to
            // that Android ID. If all three are empty or throw, device_id keeps the last empty
            // value.
            if (TextUtils.isEmpty(device_token)) {
                device_token = mac;
            }
            if (TextUtils.isEmpty(device_token)) {
                try {
                    ysdk = DeviceInfoHelper.getAndroidId();
                    device_token = ysdk;
                } catch (Exception e) {
                }
            }

            json.put("device_id", device_token);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The event and parameter names in these Firebase methods match Firebase Analytics recommended
     * event names, so they must stay spelled exactly as shown.
     */
    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        Bundle bundle = new Bundle();
        bundle.putString("achievement_id", achievementId);
        FirebaseAnalyticsHelper.logEventWithBundle("unlock_achievement", bundle);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        Bundle bundle = new Bundle();
        bundle.putString("character", character);
        bundle.putString("level", level);
        // score is sent as a string value in the bundle, not as a number.
        bundle.putString("score", score);
        FirebaseAnalyticsHelper.logEventWithBundle("post_score", bundle);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseAnalyticsHelper.logEventWithBundle("share", bundle);
    }

    /**
     * name is not put into the bundle, so tutorial_begin is logged with no parameters; the same
     * holds for tutorial_complete below.
     */
    public static void onEventFirebaseTutorialBegin(String name) {
        Bundle bundle = new Bundle();
        FirebaseAnalyticsHelper.logEventWithBundle("tutorial_begin", bundle);
    }

    public static void onEventFirebaseTutorialComplete(String name) {
        Bundle bundle = new Bundle();
        FirebaseAnalyticsHelper.logEventWithBundle("tutorial_complete", bundle);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", itemId);
        FirebaseAnalyticsHelper.logEventWithBundle("select_content", bundle);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putInt("value", value);
        FirebaseAnalyticsHelper.logEventWithBundle("earn_virtual_currency", bundle);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String currencyName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("virtual_currency_name", currencyName);
        bundle.putInt("value", value);
        FirebaseAnalyticsHelper.logEventWithBundle("spend_virtual_currency", bundle);
    }

    /**
     * Context-free overloads use UserAppHelper.curApp() as the context and delegate to the
     * matching Context overload.
     */
    public static void onEvent(String event) {
        onEvent(UserAppHelper.curApp(), event);
    }

    public static void onEvent(Context context, String event) {
        EventTracker.reportEventById(context,event);
    }

    public static void onEvent(String event, String label) {
        onEvent(UserAppHelper.curApp(), event, label);
    }

    public static void onEvent(Context context, String event, String label) {
        EventTracker.reportEvent(context,event,label);
    }

    /**
     * Resolves to onEvent(Context, String, int) at the end of the class, which calls
     * EventTracker.reportEventCount, so label is sent as a count rather than a text label.
     */
    public static void onEvent(String event, int label) {
        onEvent(UserAppHelper.curApp(), event, label);
    }

    public static void onEvent(Context context, String event, HashMap<String, Object> map) {
        EventTracker.reportEventParams(context,event,map);
    }

    /**
     * 自定义事件，带分类标签和数值。
     */
    public static void onEvent(Context context, String event, String label, int acc) {
        EventTracker.reportEventWithCount(context,event,label,acc);
    }

    public static void onEvent(String event, String label, int acc) {
        onEvent(UserAppHelper.curApp(), event, label, acc);
    }

    public static void onNewEvent(final String event) {
        // new int[1] passes one zero count to the varargs overload; the other count-less overloads
        // do the same with new int[1] or a literal 0.
        onNewEvent(event, new int[1]);
    }
    public static void onNewEvent(final String event, int... acc) {
        EventTracker.reportEventSimple(event,acc);
    }


    public static void onNewEvent(final String event, final HashMap<String, Object> params) {
        onNewEvent(event, params, 0);
    }

    public static void onNewEvent(final String event, final HashMap<String, Object> params,
                                  int... acc) {
        EventTracker.newEventWithAttr(event,params,acc);
    }

    /**
     * Has an empty body, as does the End counterpart below, so duration start and end marks are
     * not reported.
     */
    public static void onNewEventDurationStart(String eventDurationId) {

    }

    public static void onNewEventDurationEnd(String eventDurationId) {

    }

    public static void onEventDuration(String event, int duration) {
        onEventDuration(UserAppHelper.curApp(), event, duration);
    }

    public static void onEventDuration(Context context, String event, int duration) {
        EventTracker.reportTimedEvent(context,event,duration);
    }

    public static void onEventDuration(String event, String label, int duration) {
        // Passes 1 as primary and duration as aggregate to the five-argument form below.
        onEventDuration(UserAppHelper.curApp(), event, label, 1, duration);
    }

    /**
     * 带参数的计算时长事件
     */
    public static void onEventDuration(Context context, String event, String param, int primary, int aggregate) {
        EventTracker.reportDuration(context,event,param,primary,aggregate);
    }

    public static void onEventNextDayStart(Context context) {
        EventTracker.reportRetention(context);
    }

    public static void onNewEventOnlyOnce(String event) {
        onNewEventOnlyOnce(event, new int[1]);
    }

    public static void onNewEventOnlyOnce(String event, int... acc) {
        // The key is app_new_event_ plus the event name and is shared by every onNewEventOnlyOnce
        // overload, so onNewEventOnlyOnce("x") followed by onNewEventOnlyOnce("x", params) reports
        // only the first. The flag is set after reporting, so it stays unset if the report throws.
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_new_event_" + event, false)) {
            onNewEvent(event,acc);
            UserAppHelper.setSharePrefParamBooleanValue("app_new_event_" + event, true);
        }
    }

    public static void onNewEventOnlyOnce(String event, HashMap<String, Object> params) {
        onNewEventOnlyOnce(event, params, new int[1]);
    }

    public static void onNewEventOnlyOnce(String event, HashMap<String, Object> params, int... acc) {
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_new_event_" + event, false)) {
            onNewEvent(event, params, acc);
            UserAppHelper.setSharePrefParamBooleanValue("app_new_event_" + event, true);
        }
    }

    public static void onEventOnlyOnce(String event) {
        // Uses the separate app_event_ prefix, so these flags never collide with
        // onNewEventOnlyOnce for the same name.
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_event_" + event, false)) {
            onEvent(UserAppHelper.curApp(), event);
            UserAppHelper.setSharePrefParamBooleanValue("app_event_" + event, true);
        }
    }

    public static void onNewEventOnlyOnce(String event, String label) {
        // Delegates with a single 0 as the count, so the flag check happens in the varargs
        // overload.
        onNewEventOnlyOnce(event, label, 0);
    }

    public static void onNewEventOnlyOnce(String event, String label, int... acc) {
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_new_event_" + event, false)) {
            onNewEvent(event, label, acc);
            UserAppHelper.setSharePrefParamBooleanValue("app_new_event_" + event, true);
        }
    }

    public static void onEventOnlyOnce(String event, String label) {
        // The key includes the label, so event lvl with label 3 gives app_event_lvl_label_3 and
        // each label of an event fires once; the overload with a count below uses the same key, so
        // a label sent through either is not sent again through the other.
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_event_" + event + "_label_" + label, false)) {
            onEvent(UserAppHelper.curApp(), event, label);
            UserAppHelper.setSharePrefParamBooleanValue("app_event_" + event + "_label_" + label, true);
        }
    }

    public static void onNewEvent(final String event, final String label) {
        onNewEvent(event, label, new int[1]);
    }

    public static void onNewEvent(final String event, final String label, int... acc) {
        EventTracker.onNewEventWithLabel(event,label,acc);
    }

    public static void onEventOnlyOnce(String event, String label, int acc) {
        if (!UserAppHelper.getSharePrefParamBooleanValue("app_event_" + event + "_label_" + label, false)) {
            onEvent(UserAppHelper.curApp(), event, label, acc);
            UserAppHelper.setSharePrefParamBooleanValue("app_event_" + event + "_label_" + label, true);
        }
    }

    /**
     * Reached from onEvent(String, int); forwards the int as a count to
     * EventTracker.reportEventCount.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static void onEvent(final Context context, final String event, final int acc) {
        EventTracker.reportEventCount(context,event,acc);
    }
}
