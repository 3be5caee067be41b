/*
 * Fans each crash-reporting call out to every BuglyProvider the Router returns, so several
 * reporting backends receive the same data. Every method fetches the provider list afresh on each
 * call, does nothing when it is null or empty, and calls the providers in list order.
 */
package app.daltalor;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import router.Router;

import java.util.List;
import java.util.Map;

/**
 * Bugly 工具方法集，封装跨模块的异常上报调用，调用方无需关注 Router 路由细节。
 */
public class CrashReportHelper {

    /** 向所有已注册的 BuglyProvider 实例广播活跃事件 */
    public static void broadcastActiveEvent(String eventName, Map<String, Object> extraInfo) {
        // Nothing is cached, so providers registered after an earlier call are still reached.
        List<BuglyProvider> providerList = Router.getInstance().getMultiRoutes(BuglyProvider.class);
        if (providerList != null && !providerList.isEmpty()) {
            for (BuglyProvider provider : providerList) {
                provider.reportActiveEvent(eventName, extraInfo);
            }
        }
    }

    /** 向所有已注册的 BuglyProvider 实例设置异常附加信息 */
    public static void broadcastExceptionExtras(String key, String value) {
        List<BuglyProvider> providerList = Router.getInstance().getMultiRoutes(BuglyProvider.class);
        if (providerList != null && !providerList.isEmpty()) {
            for (BuglyProvider provider : providerList) {
                // Each provider receives the same key and value pair.
                provider.setExceptionExtrasFromGameStatic(key, value);
            }
        }
    }

    /** 向所有已注册的 BuglyProvider 实例上报自定义异常 */
    public static void broadcastException(int type, String title, String message, String stackTrace, boolean appendGlobalExtras) {
        List<BuglyProvider> providerList = Router.getInstance().getMultiRoutes(BuglyProvider.class);
        if (providerList != null && !providerList.isEmpty()) {
            for (BuglyProvider provider : providerList) {
                // Arguments are forwarded unchanged, so one call yields one report per registered
                // provider.
                provider.reportException(type, title, message, stackTrace, appendGlobalExtras);
            }
        }
    }

    /** 返回是否有任意 BuglyProvider 实例记录了异常 */
    public static boolean hasException() {
        List<BuglyProvider> providerList = Router.getInstance().getMultiRoutes(BuglyProvider.class);
        if (providerList != null && !providerList.isEmpty()) {
            for (BuglyProvider provider : providerList) {
                // Stops at the first provider that reports an exception; with no providers the
                // answer is false.
                if (provider.isHappenException()) return true;
            }
        }
        return false;
    }

    /** 上报已捕获的异常 */
    public static void broadcastCaughtException(Throwable throwable) {
        List<BuglyProvider> providerList = Router.getInstance().getMultiRoutes(BuglyProvider.class);
        if (providerList != null && !providerList.isEmpty()) {
            for (BuglyProvider provider : providerList) {
                provider.postCatchedException(throwable);
            }
        }
    }

    /** 初始化所有已注册的 Bugly 实例 */
    public static void broadcastBuglyInit(Context context) {
        List<BuglyProvider> providerList = Router.getInstance().getMultiRoutes(BuglyProvider.class);
        if (providerList != null && !providerList.isEmpty()) {
            for (BuglyProvider provider : providerList) {
                // Each provider is initialised with the same Context.
                provider.initBugly(context);
            }
        }
    }
}
