/*
 * Forwards upgrade actions and activity lifecycle events to two providers from the Router.
 * ForeignUpgradeProvider handles configuration, dialogs and lifecycle hooks, and UpgradeProvider
 * handles the welcome-page config load and the upgrade dialog. Each call first writes a debug log
 * entry, so the call is recorded even when no provider is registered and the call then does
 * nothing. Only checkUpdateEntrance and showUpgradeDialog produce a result without a provider:
 * false, and a callback code of 0.
 */
package app.provider.bridge;

import android.app.Activity;
import android.content.Context;

import app.device.Logger2;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;
import router.Router;

/**
 * 调用升级模块
 */

public class UpgradeBridge {

    /**
     * Tag shared by every debug entry in this class; the logged message names the provider method
     * about to be called, which can differ from the bridge method's name, as when
     * notifyActivityCreate logs onActivityCreate.
     */
    private static String logTag = "UpgradeHelper";

    /**
     * 加载升级配置
     */
    public static void loadConfig(Context context) {
        Logger2.logDebug(logTag, "call doLoadConfig method");
        // The provider is looked up on every call rather than kept in a field.
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            provider.doLoadConfig(context);
        }
    }

    /**
     * 手动点击更新检测
     */
    public static void showClickDialog() {
        Logger2.logDebug(logTag, "call showClickDialog method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            provider.showClickDialog();
        }
    }

    /**
     * @param activity 更新界面MainActivity
     */
    public static void notifyActivityCreate(Activity activity) {
        Logger2.logDebug(logTag, "call onActivityCreate method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            // Only the create hook passes the activity; resume, pause and destroy forward no
            // arguments.
            provider.onActivityCreate(activity);
        }
    }

    /**
     * 是否显示更新入口
     */
    public static boolean checkUpdateEntrance() {
        Logger2.logDebug(logTag, "call checkShowUpdateEntrance method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            return provider.checkShowUpdateEntrance();
        }
        // false hides the update entrance when no foreign upgrade module exists.
        return false;
    }

    /**
     * 显示配置更新弹窗
     */
    public static void showConfigDialog(Context context) {
        Logger2.logDebug(logTag, "call showConfigDialog method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            provider.showConfigDialog(context);
        }
    }

    /**
     * 页面销毁
     */
    public static void notifyActivityDestroy() {
        Logger2.logDebug(logTag, "call onActivityDestroy method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            provider.onActivityDestroy();
        }
    }

    /**
     * 欢迎页加载配置
     */
    public static void notifyWelcomeLoadConfig() {
        Logger2.logDebug(logTag, "call onWelcomeLoadConfig method");
        // This hook and showUpgradeDialog use UpgradeProvider, not ForeignUpgradeProvider, so they
        // depend on a different module being registered.
        UpgradeProvider provider = Router.getInstance().getSingleRoute(UpgradeProvider.class);
        if (null != provider) {
            provider.onWelcomeLoadConfig();
        }
    }

    /**
     * 更新界面MainActivity恢复
     */
    public static void notifyActivityResume() {
        Logger2.logDebug(logTag, "call onActivityResume method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            provider.onActivityResume();
        }
    }

    /**
     * 更新界面MainActivity暂停
     */
    public static void notifyActivityPause() {
        Logger2.logDebug(logTag, "call onActivityPause method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleRoute(ForeignUpgradeProvider.class);
        if (null != provider) {
            provider.onActivityPause();
        }
    }

    /**
     * 显示升级弹窗
     * @param callBack 通知结果回调
     */
    public static void showUpgradeDialog(IUpgradeCallBack callBack) {
        Logger2.logDebug(logTag, "call showUpgradeDialog method");

        UpgradeProvider provider = Router.getInstance().getSingleRoute(UpgradeProvider.class);
        if (null != provider) {
            provider.showUpgradeDialog(callBack);
        } else {
            if (null != callBack) {
                // Without a provider, a non-null callback is told 0 so the caller is not left
                // waiting; a null callback gets nothing.
                callBack.showDialogCallback(0);
            }
        }
    }
}
