/*
 * Forwards two announcement events to the AnnouncementProvider found by the Router, looking it up
 * on each call and doing nothing when none is registered.
 */
package app.provider.bridge;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;
import router.Router;

public class AnnouncementBridge {

    /**
     * 配置更改了，开发者可以调用该接口尝试刷新下公告
     */
    public static void onConfigChanged(){
        AnnouncementProvider provider = Router.getInstance().getSingleRoute(AnnouncementProvider.class);
        if (provider != null) {
            provider.onConfigChanged();
        }
    }

    /**
     * 首个游戏场景加载结束后初始化公告
     * @param context 上下文
     */
    public static void initInGameFirstSceneLoadEnd(Context context){
        AnnouncementProvider provider = Router.getInstance().getSingleRoute(AnnouncementProvider.class);
        if (provider != null) {
            // The context is passed straight through; without a provider the first-scene hook is
            // skipped.
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }
}
