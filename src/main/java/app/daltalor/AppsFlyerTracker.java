/*
 * Forwards analytics calls to an AppsFlyerProvider obtained from the Router, and guards every
 * event method behind a static initialized flag. initSdk must run first: until it does, each
 * reporting method logs and drops its call rather than queuing it. The provider is looked up
 * lazily and cached in a static field, and each method still skips its work when the lookup yields
 * null. reportAdClick builds a composite event name and reuses onEvent, so it passes the
 * initialized check twice.
 */
package app.daltalor;


import app.device.Logger2;
import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import router.Router;

public class AppsFlyerTracker {
    /**
     * Set by initSdk even when no provider was found, so later calls pass the guard and then do
     * nothing because the provider is null.
     */
    private static boolean initialized;
    private static AppsFlyerProvider provider;

    private static boolean isInitialized() {
        return initialized;
    }

    /**
     * delayReport is passed through unchanged; EventTracker supplies it from the
     * delayReportStatistic ads config, which defaults to false.
     */
    public static void initSdk(Application application, boolean delayReport) {
        log("initSDK");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.initSDK(application, delayReport);
        }
        initialized = true;
    }

    public static void onEvent(String key) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        log("onEvent事件统计:" + key);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEvent(UserAppHelper.curApp(), key);
        }
    }

    public static void onEventOnLineTimeLevel(int node) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        log("上报在线时长等级 level:" + node);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventOnLineTimeNum(node);
        }
    }

    public static void updateUninstallToken(String token) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，updateServerUninstallToken 方法被调用");
            return;
        }

        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.updateServerUninstallToken(token);
        }
    }

    public static void onEventWithParams(String key, Map<String, Object> eventMap) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        // eventMap must be non-null, since it is logged through toString before any provider
        // check.
        log("onEvent事件统计:" + key + " map:" + eventMap.toString());
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEvent(UserAppHelper.curApp(), key, eventMap);
        }
    }

    public static void onEventOnLineTime(Long liveTims, int DTIME) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        log("获取在线时长 liveTims:" + liveTims + " DTIME:" + DTIME);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventOnLineTime(liveTims, DTIME);
        }
    }

    /**
     * 手动触发 session
     */
    public static void startLogSession() {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.manualStartLogSession();
        }
    }

    /**
     * 获取Provider
     */
    private static AppsFlyerProvider getProvider() {
        // A null lookup result is not cached, so the Router is queried again on every call until
        // it returns a provider.
        if (provider == null) {
            provider = Router.getInstance().getSingleRoute(AppsFlyerProvider.class);
        }
        return provider;
    }

    public static void reportAdClick(Context context, String key, int totalLevel) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        log("上报广告点击次数事件集 eventName:" + key + " pLevel:" + totalLevel);
        // For example, key "ad_click" with totalLevel 3 is reported as event "ad_click_3".
        onEvent(key + "_" + totalLevel);

    }

    public static void reportNextDayStart(Context context) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }

        log("上报留存");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventNextDayStart(context);
        }

    }

    public static void log(String msg) {
        Logger2.logDebug("COM-AppsFlyerProvider", msg);
    }
}
