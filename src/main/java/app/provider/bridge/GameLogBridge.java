/*
 * Sends game log paths and feedback completion to a GameLogCollectProvider, which getProvider
 * resolves lazily and caches in a static field.
 */
package app.provider.bridge;

import com.common.route.log.GameLogCollectProvider;
import router.Router;

/**
 * 游戏日志
 */
public class GameLogBridge {
    private static GameLogCollectProvider provider;

    private static GameLogCollectProvider getProvider(){
        // A null lookup is not cached: the Router is asked again on the next call, until a
        // provider is found.
        if (null == provider){
            provider = Router.getInstance().getSingleRoute(GameLogCollectProvider.class);
        }
        return provider;
    }

    /**
     * 日志路径
     *
     * @param logPath    日志路径
     * @param configPath 配置路径
     */
    public static void gameLogPath(String logPath, String configPath) {
        GameLogCollectProvider provider = getProvider();
        if (null != provider){
            provider.gameLogPathStatic(logPath, configPath);
        }
    }

    /**
     * 反馈结束回调
     */
    public static void onFeedbackOver(String type) {
        GameLogCollectProvider provider = getProvider();
        if (null != provider){
            provider.feedbackOverCallback(type);
        }
    }
}
