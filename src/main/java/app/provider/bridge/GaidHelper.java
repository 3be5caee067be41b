/*
 * Initialises the GAID through a GaidProvider kept in a static field, and later reads it from that
 * same provider.
 */
package app.provider.bridge;

import com.common.route.gaid.GaidProvider;

import router.Router;

/**
 * Gaid 初始化和获取工具类
 */
public class GaidHelper {
    /** Gaid提供者实例 */
    private static GaidProvider gaidProvider;

    /**
     * 初始化Gaid服务
     * 通过路由框架获取Gaid提供者并初始化
     */
    public static void initGaid() {
        // Each call repeats the lookup and replaces the stored provider.
        gaidProvider = Router.getInstance().getSingleRoute(GaidProvider.class);
        if (gaidProvider != null) {
            gaidProvider.initGaid();
        }
    }

    /**
     * 获取Gaid信息
     * @return 返回设备的Gaid信息，如果Gaid提供者为空则返回null
     */
    public static String getGaid() {
        // Returns null until initGaid has found a provider.
        return gaidProvider != null ? gaidProvider.getGAID() : null;
    }
}
