/*
 * Analytics event contract for the applog SDK, covering setup, a user id, online time, payment
 * registration and purchases, and custom named events with a parameter map.
 */
package com.common.route.applog;

import android.content.Context;

import java.util.Map;

import provider.RouteProvider;

public interface ApplogProvider extends RouteProvider {

    public void onEventNextDayStart(Context activity);

    //初始化applog sdk
    public void initApplog(Context ctx);

    //玩家在线时间埋点
    public void onEventOnLineTimeNum(int sendCode);

    //注册支付埋点
    public void registerPay(String resultCode);

    public void keyBehaviors(String str);

    public void testEvents();

    public void setUserId(String str);

    /**
     * quantity is an int but buyMoney is a float, so amounts can carry fractions.
     */
    public void eventPayPurchase(String cpOrderID, String productId, String currencyType, int quantity, String productName, boolean resCode, float buyMoney);

    //埋点统计上报
    public void onEvent(String pointName, Map<String, Object> parmNameValueMap);
}
