/*
 * Initialises the OAID once through a MiitProvider and later reads it from the provider kept in a
 * static field. initOaid must run before getOaid returns anything.
 */
package app.provider.bridge;

import android.content.Context;

import com.common.route.miit.MiitProvider;

import router.Router;

/**
 * Oaid 初始化和获取工具类
 */

public class DeviceIdProvider {

    /**
     * Miit提供者实例
     */
    private static MiitProvider miitProvider;

    public static void initOaid(Context applicationContext) {
        // A later call replaces the cached provider, and a failed lookup clears it.
        miitProvider = Router.getInstance().getSingleRoute(MiitProvider.class);
        if (miitProvider != null) miitProvider.initIds(applicationContext);
    }

    /**
     * 获取Oaid信息
     *
     * @return 返回提供者提供的Oaid字符串，提供者为空时返回null
     */
    public static String getOaid() {
        // Returns null before initOaid, or when no provider was found.
        return miitProvider != null ? miitProvider.getOAID() : null;
    }


}
