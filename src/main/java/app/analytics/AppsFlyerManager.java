package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import app.device.Logger2;

/**
 * The app's use of the AppsFlyer SDK behind AppsFlyerProviderImpl. The dev key is the manifest
 * meta-data "APPSFLYER_DEV_KEY"; without one AppsFlyer stays off and every report is dropped. With
 * delayed start (init2's flag is the "delay report" setting) the session begins only at
 * triggerDelayedInit.
 */
public class AppsFlyerManager {
    private static final String TAG = "COM-AppsFlyerManager";
    private static AppsFlyerManager instance;

    private Context context;
    private boolean initialized;
    private boolean started;

    public static synchronized AppsFlyerManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerManager();
        }
        return instance;
    }

    public void init2(Application application, boolean delayStart) {
        context = application;
        String devKey = readDevKey(application);
        if (TextUtils.isEmpty(devKey)) {
            Logger2.log(TAG, "APPSFLYER_DEV_KEY is missing, AppsFlyer stays off");
            return;
        }
        AppsFlyerLib.getInstance().init(devKey, null, application);
        initialized = true;
        if (!delayStart) {
            triggerDelayedInit();
        }
    }

    public void triggerDelayedInit() {
        if (!initialized || started) {
            return;
        }
        AppsFlyerLib.getInstance().start(context);
        started = true;
    }

    public void reportUpEvent(Context context, String eventName) {
        logEvent2(context, eventName, null);
    }

    public void logEvent2(Context context, String eventName, Map<String, Object> values) {
        if (!initialized || TextUtils.isEmpty(eventName)) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, values == null ? new HashMap<String, Object>() : values);
    }

    public void reportNextDay(Context context) {
        logEvent2(context, "next_day_start", null);
    }

    /** The app has been used for another minutes-long step (time is the total in seconds). */
    public void onPlayTimeUpdate(Long time, int minutes) {
        Map<String, Object> values = new HashMap<>();
        values.put("online_time", time == null ? 0L : time);
        logEvent2(context, "online_time_" + minutes + "min", values);
    }

    public void reportTimeLevel(int level) {
        logEvent2(context, "online_time_level_" + level, null);
    }

    public void reportRevenue(Context context, Float price, String currency, String productId, String orderId) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_revenue", price == null ? 0f : price);
        values.put("af_currency", currency);
        values.put("af_content_id", productId);
        values.put("af_order_id", orderId);
        logEvent2(context, "af_purchase", values);
    }

    public void updateUninstallToken(String token) {
        if (initialized && !TextUtils.isEmpty(token)) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
        }
    }

    private static String readDevKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("APPSFLYER_DEV_KEY");
        } catch (Exception e) {
            return null;
        }
    }
}
