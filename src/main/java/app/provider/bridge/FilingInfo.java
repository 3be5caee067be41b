/*
 * Reads and shows game filing (版号) information through a BanhaoProvider looked up on the Router at
 * each call. The getters fall back to "" and the show call to doing nothing.
 */
package app.provider.bridge;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import router.Router;

public class FilingInfo {
    /**
     * 获取游戏版号
     * @param fragmentActivity 当前Activity
     * @return 版号
     */
    public static String getBanhaoInGame(Activity fragmentActivity) {
        BanhaoProvider provider = Router.getInstance().getSingleRoute(BanhaoProvider.class);
        // The activity is passed on as it is, and "" covers the no-provider case.
        return provider != null ? provider.getBanhaoInGame(fragmentActivity) : "";
    }

    /**
     * 显示版号
     * @param activity 上下文环境
     */
    public static void showBanhao(Context activity) {
        BanhaoProvider provider = Router.getInstance().getSingleRoute(BanhaoProvider.class);
        // Without a provider nothing is shown and the caller is not told.
        if (provider != null) provider.showBanhao(activity);
    }

    /**
     * 获取AppFilings的备案信息字符串
     * @return 返回备案信息字符串，如果提供者为空则返回空字符串
     */
    public static String getAppFilings() {
        BanhaoProvider provider = Router.getInstance().getSingleRoute(BanhaoProvider.class);
        // "" from a missing provider cannot be told apart from an empty filing string.
        return provider != null ? provider.getAppFilingsString() : "";
    }
}
