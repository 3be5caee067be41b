package app.provider.bridge;

import android.content.Context;

import com.common.route.applog.ApplogProvider;

import router.Router;

/**
 * Applog事件报告工具类
 * 单例模式，用于上报应用埋点事件
 */
public class ApplogHelper {

    /** Applog提供者实例，用于事件上报 */
    private static ApplogProvider provider;

    /** 单例实例 */
    private static volatile ApplogHelper instance;

    /**
     * 私有构造函数，初始化ApplogProvider
     */
    private ApplogHelper() {
        // The provider is static but is set only here. The constructor runs once, so a null route
        // stays null for the life of the process.
        provider = Router.getInstance().getSingleRoute(ApplogProvider.class);
    }

    /**
     * 获取单例实例
     * 使用双重检查锁定模式确保线程安全
     * @return ApplogHelper实例
     */
    public static ApplogHelper getInstance() {
        if (instance == null) {
            synchronized (ApplogHelper.class) {
                if (instance == null) {
                    instance = new ApplogHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 上报在线时长事件
     * @param onLineTimeNum 在线时长数值
     */
    public void reportOnlineTime(int onLineTimeNum) {
        // Events are dropped without error when no provider was routed.
        if (provider != null) {
            provider.onEventOnLineTimeNum(onLineTimeNum);
        }
    }

    /**
     * 上报次日启动事件
     * @param context 上下文环境
     */
    public void reportNextDayStart(Context context) {
        if (provider != null) {
            provider.onEventNextDayStart(context);
        }
    }

    /**
     * 上报支付购买事件
     * @param orderNum 订单号
     * @param productId 商品ID
     * @param currencyType 货币类型
     * @param payNum 支付金额
     * @param payCode 支付渠道码
     * @param exchangeRegulation 兑换规则
     * @param score 评分
     */
    public void reportPayPurchase(String orderNum, String productId, String currencyType, int payNum, String payCode, boolean exchangeRegulation, float score) {
        if (provider != null) {
            provider.eventPayPurchase(orderNum, productId, currencyType, payNum, payCode, exchangeRegulation, score);
        }
    }

}
