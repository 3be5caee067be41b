/*
 * Asks for all of a PermissionFlowCallback's missing permissions in one system dialog and reduces
 * the answer to onAllGranted or onSomeDenied. Per permission it keeps two shared-preference
 * values: a dialog count under showNum_ and a canReset_ flag holding the last rationale result,
 * which decides whether a later answer counts as a fresh dialog. Granted permissions are reported
 * as app_permission_agree with that count.
 */
package permission;

import app.device.AppCommonInfoConfig;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequestHelper {
    private Activity activity;
    private PermissionFlowCallback callback;

    public PermissionRequestHelper(@NonNull Activity activity, PermissionFlowCallback callback) {
        this.activity = activity;
        this.callback = callback;
        logInfo("初始化完成");
    }

    // 存储对应权限请求的弹框次数
    public static String SHOW_NUM_PREFIX = "showNum_";
    // 能否再此申请该权限
    public static String CAN_RESET_PREFIX = "canReset_";

    public static void logInfo(String text) {
        UserAppHelper.LogD("COM-" + "PermissionHelper", text);
    }

    /**
     * 记录权限请求的弹框次数
     */
    public static void recordDialogCount(String permissionName, int showCount) {
        logInfo("记录权限弹框次数  权限：" + permissionName + " 次数：" + showCount);
        UserAppHelper.setSharePrefParamIntValue(SHOW_NUM_PREFIX + permissionName, showCount);
    }

    public static int getDialogCount(String permission) {
        return UserAppHelper.getSharePrefParamIntValue(SHOW_NUM_PREFIX + permission, 0);
    }

    /**
     * 请求权限
     */
    public void requestMissingPermissions() {
        // null here means nothing is missing or the device is below API 23; both end in
        // onAllGranted without a dialog.
        String[] permissions = PermissionUtils.getDeniedPermissions(activity, callback.getPermissions());
        if (AppCommonInfoConfig.isAppCommonInfoPageEnabled() && permissions != null) {
            List<String> permissionList = Arrays.asList(permissions);
            List<String> permissionArrayList = new ArrayList<>(permissionList);
            if (permissionArrayList.contains(Manifest.permission.CAMERA)) {
                permissionArrayList.remove(Manifest.permission.CAMERA);
                // Removing CAMERA can leave an empty array, which also ends in onAllGranted
                // without a dialog.
                permissions = permissionArrayList.toArray(new String[permissionArrayList.size()]);
            }
        }

        if (permissions != null && permissions.length > 0) {
            PermissionUtils.requestPermissions(activity, permissions, callback.getRequestCode());
        } else {
            callback.onAllGranted();
        }
    }

    /**
     * 权限请求 回调 结果判定
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logInfo("申请权限回调回来");
        // Other request codes return false so the caller can pass them on; an empty grantResults
        // counts as denied.
        if (requestCode == callback.getRequestCode()) {
            // Any single denial flips the flag, so a result of GRANTED then DENIED ends in
            // onSomeDenied.
            boolean hasGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    hasGranted = false;
                }
                // Every permission is recorded, including those in an answer that is overall a
                // denial.
                this.handlePermissionResult(permissions[i], result);
            }
            if (hasGranted) {
                callback.onAllGranted();
            } else {// 多个权限只要有一个没获取到 都算为失败
                callback.onSomeDenied();
            }
            return true;
        }
        return false;
    }

    /**
     * First answer: count 0 becomes 1, and canReset_ is written only if a rationale would now be
     * shown. Later answers add 1 only when the stored flag was true, then store the current
     * rationale. Refused once gives count 1 with flag true; refused again without a rationale
     * gives count 2 with flag false; a further answer while the flag is false keeps count 2.
     */
    private void handlePermissionResult(String permission, int result) {
        int showNum = getDialogCount(permission);
        boolean canRepeatLast = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (showNum == 0) { // 第一次
            logInfo("第一次申请 一定是弹出了权限弹框");
            showNum = showNum + 1;
           // 记录不区分是否是多次询问的
            this.recordDialogCount(permission, showNum);
            if (canRepeatLast) {
                logInfo("能否再次申请： " + true);
                // A missing rationale on the first answer is not written, so the flag keeps its
                // default false.
                UserAppHelper.setSharePrefParamBooleanValue(CAN_RESET_PREFIX + permission,true);
            }

        } else {
            boolean lastCM = UserAppHelper.getSharePrefParamBooleanValue(CAN_RESET_PREFIX + permission, false);
            logInfo("上次记录的能再次申请： " + lastCM);
            if (lastCM) { // 仅再次申请支持的时候 才能计算弹框次数
                showNum = showNum + 1;
                this.recordDialogCount(permission, showNum);
            }
            logInfo("记录此次申请后能否再次申请： " + canRepeatLast);
            UserAppHelper.setSharePrefParamBooleanValue(CAN_RESET_PREFIX + permission,canRepeatLast);

        }
        //统计手动授权结果
        if (result == PackageManager.PERMISSION_GRANTED) {
            logInfo("触发了app_permission_agree"+" 权限：" + permission + " dialog次数：" + showNum);
            Map<String, Object> map = new HashMap<>();
            map.put("name",permission);   //权限名字
            map.put("count",showNum); //该权限的弹框次数
            BaseActivityHelper.onNewEvent("app_permission_agree", map);
        }
    }
}
