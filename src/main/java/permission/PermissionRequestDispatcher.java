/*
 * Forwards permission requests, permission results and permission checks to whichever
 * PermissionRequestProvider the Router returns. When none is registered, results are dropped,
 * requestPermission answers with an empty array and checkRequestPermission reports success at
 * once, so non-null callers still get an answer.
 */
package permission;

import router.Router;

import android.app.Activity;

import com.common.route.permission.PermissionRequestProvider;

/**
 * 权限申请调度器/分发器
 */
public class PermissionRequestDispatcher {


    /**
     * 执行权限申请返回结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The provider is looked up again on every call rather than kept.
        PermissionRequestProvider provider = Router.getInstance().getSingleRoute(PermissionRequestProvider.class);
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void requestPermission(PermissionRequestCallback callback) {
        PermissionRequestProvider provider = Router.getInstance().getSingleRoute(PermissionRequestProvider.class);
        if (provider != null) {
            provider.requestPermission(callback);
        } else if (callback != null) {
            callback.onRequestResult(new String[0]);
        }
    }

    /**
     * 检查是否需要申请权限
     * @param activity
     * @param r
     */
    public static void checkRequestPermission(Activity activity, PermissionResultListener r) {
        PermissionRequestProvider provider = Router.getInstance().getSingleRoute(PermissionRequestProvider.class);
        if (provider != null) {
            provider.checkRequestPermission(activity, r);
        } else if (r != null) {
            r.onSuccess();
        }
    }
}
