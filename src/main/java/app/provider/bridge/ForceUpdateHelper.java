package app.provider.bridge;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;

import router.Router;

/**
 * 强制更新帮助类
 * 用于处理应用的强制更新操作，提供更新检查和回调处理功能
 */
public class ForceUpdateHelper {

    /**
     * 检查是否需要强制更新
     * @param activity 当前Activity上下文
     * @param callBack 更新回调接口
     */
    public static void checkForceUpdate(Activity activity, IUpgradeCallBack callBack) {
        ForceUpdateProvider provider = Router.getInstance().getSingleRoute(ForceUpdateProvider.class);
        // A check starts only when a provider exists and its dialog is not already up, so repeated
        // calls do not stack checks.
        if (provider != null && !provider.isShowing()) {
            provider.startCheck(activity);
            // No forced update needed: the caller goes on. While the dialog is up it must wait.
            if (!provider.isShowing()) {
                callBack.showDialogCallback(0);
            }
        } else {
            // 没有更新模块或弹窗已在显示时，直接回调
            callBack.showDialogCallback(0);
        }
    }
}
