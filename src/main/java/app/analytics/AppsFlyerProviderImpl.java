package app.analytics;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

/**
 * AppsFlyer SDK 管理
 */
public class AppsFlyerProviderImpl implements AppsFlyerProvider {

    /**
     * 初始化SDK
     */
    @Override
    public void initSDK(Application context, boolean isDebug) {
        // Every method here forwards its arguments unchanged to the AppsFlyerManager singleton.
        // This class keeps no state of its own.
        AppsFlyerManager.getInstance().init2(context, isDebug);
    }

    /**
     * 手动启动上报会话
     */
    @Override
    public void manualStartLogSession() {
        // Starting the report session goes to triggerDelayedInit, which is a separate call from
        // the init2 call made in initSDK.
        AppsFlyerManager.getInstance().triggerDelayedInit();
    }

    /**
     * 事件上报（不带参数）
     *
     * @param context   上下文
     * @param eventName 事件名称
     */
    @Override
    public void onEvent(Context context, String eventName) {
        AppsFlyerManager.getInstance().reportUpEvent(context, eventName);

    }

    /**
     * 事件上报（带参数）
     *
     * @param context   上下文
     * @param eventName 事件名称
     * @param maps      参数列表
     */
    @Override
    public void onEvent(Context context, String eventName, Map<String, Object> maps) {
        // The parameter map is handed over as given. An empty or null map is whatever the manager
        // makes of it.
        AppsFlyerManager.getInstance().logEvent2(context, eventName, maps);
    }

    /**
     * 次日启动
     *
     * @param context 上下文
     */
    @Override
    public void onEventNextDayStart(Context context) {
        AppsFlyerManager.getInstance().reportNextDay(context);
    }

    /**
     * 在线时长上报
     */
    @Override
    public void onEventOnLineTime(Long time, int minutes) {
        // The time is a boxed Long and may be null. Both it and the minute count are passed
        // through untouched.
        AppsFlyerManager.getInstance().onPlayTimeUpdate(time, minutes);
    }

    /**
     * 在线时长上报次数
     */
    @Override
    public void onEventOnLineTimeNum(int minutes) {
        AppsFlyerManager.getInstance().reportTimeLevel(minutes);
    }

    /**
     * 价值上报
     *
     * @param context   上下文
     * @param price     金额
     * @param currency  USD
     * @param productID 产品id
     * @param orderId   订单id
     */
    @Override
    public void onEventRevenue(Context context, Float price, String currency, String productID, String orderId) {
        // The price is a boxed Float and may be null. The currency string is passed as given, for
        // example USD.
        AppsFlyerManager.getInstance().reportRevenue(context, price, currency, productID, orderId);
    }

    /**
     * 更新卸载统计token
     *
     * @param token token
     */
    @Override
    public void updateServerUninstallToken(String token) {
        AppsFlyerManager.getInstance().updateUninstallToken(token);
    }
}
