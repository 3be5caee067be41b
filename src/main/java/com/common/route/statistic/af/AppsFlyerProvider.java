/*
 * Declares a routed analytics contract covering SDK start-up from an Application, manual session
 * logging, events by name with or without a data map, online-time and next-day events, revenue and
 * an uninstall token. Every method returns void.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import provider.RouteProvider;

public interface AppsFlyerProvider extends RouteProvider {
    /**
     * Log tag; as an interface field it is implicitly public, static and final.
     */
    String TAG = "COM-AppsFlyerProvider";
    void initSDK(Application application, boolean flag);

    void manualStartLogSession();

    void onEventNextDayStart(Context context);


    /**
     * 累计活跃时间
     */
    void onEventOnLineTime(Long lastTime,int curRechargeRMB);

    void onEventOnLineTimeNum(int days);


    void onEvent(Context context, String eventName);


    void onEvent(Context context, String eventName, Map<String, Object> data);


    /**
     * 用于计算总收入
     */
    void onEventRevenue(Context context, Float amount, String currencyId, String orderId, String packageName);

    void updateServerUninstallToken(String token);
}
