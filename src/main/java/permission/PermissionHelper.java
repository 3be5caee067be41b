/*
 * Runs a permission flow one system dialog at a time. startRequest keeps the callback's
 * permissions that are not granted and either never asked or still askable, queues them and asks
 * for the first; storage read/write and fine/coarse location share one dialog when both are
 * missing. Each result with request code 2433 bumps a stored dialog count per permission, reports
 * granted ones as app_permission_agree, collects refused ones and asks for the next queued group.
 * After the last group, or when nothing needs asking, the callback receives the refused list; the
 * activity has to forward its results here for the flow to move on.
 */
package permission;

import app.device.Logger2;
import app.device.AppCommonInfoConfig;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /**
     * 待申请的权限中是否有写外部存储权限
     */
    private boolean hasWriteStorage;
    /**
     * 待申请的权限中是否有读外部存储权限
     */
    private boolean hasReadStorage;
    /**
     * 待申请的权限中是否有高精度定位权限
     */
    private boolean hasFineLocation;
    /**
     * 待申请的权限中是否有低精度定位权限
     */
    private boolean hasCoarseLocation;

    /**
     * Permission that keyed the group now being asked; set each round by requestPermissionGroup
     * and reset to empty by startRequest.
     */
    private String currentPermissionGroup;
    /**
     * Receives each permission whose result was PERMISSION_DENIED; this list is what
     * onRequestResult gets.
     */
    private final List<String> grantedPermissions = new ArrayList<>();
    /**
     * Position in deniedPermissions of the group awaiting its result; handleRequestResult moves it
     * forward before deciding whether another group remains.
     */
    private int requestIndex = 0;
    /**
     * Queue of permissions to ask in order, one entry per dialog; for a merged storage or location
     * pair only one member stays in the queue.
     */
    private final ArrayList<String> deniedPermissions = new ArrayList<>();
    private final Activity activity;
    private final PermissionRequestCallback callback;

    public PermissionHelper(@NonNull Activity activity, PermissionRequestCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 返回申请过程中被拒绝的权限
     */
    private String[] getGrantedPermissionsArray() {
        // The list builds up across startRequest calls on the same instance, since nothing here
        // clears it.
        return grantedPermissions.toArray(new String[0]);
    }

    public static String SHOW_NUM_PREFIX = "showNum_";

    /**
     * 记录每个权限申请的弹框次数
     */

    private int getDialogCount(String permission) {
        // Count persisted under showNum_ plus the permission name, 0 when never recorded;
        // getRemainingPermissions uses it to tell never-asked permissions from refused ones.
        return SharedPreferencesUtil.getInstance().getInt(SHOW_NUM_PREFIX + permission, 0);
    }

    private void recordDialogCount(String permissionName, int showCount) {
        logDebug("记录权限弹框次数  权限：" + permissionName + " 次数：" + showCount);
        SharedPreferencesUtil.getInstance().setInt(SHOW_NUM_PREFIX + permissionName, showCount);

    }

    private void logDebug(String info) {
        Logger2.logDebug("COM-" + "CommonPermissionHelper", info);
    }


    /**
     * Returns true while another group remains, having already asked for it, and false once the
     * last result is in. With three queued groups: index 0 answers bump requestIndex to 1 and ask
     * group 1 (true), then 2 asks group 2 (true), then 3 equals the size, so results are recorded
     * and false is returned.
     */
    private boolean handleRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        logDebug("开始 doRequestPermis：" + requestIndex + "<deniedPermissions.size>" + deniedPermissions.size());
        requestIndex++;
        if (requestIndex < deniedPermissions.size()) {
            logDebug("开始申请：" + deniedPermissions.get(requestIndex));
            requestPermissionGroup(deniedPermissions.get(requestIndex));

            // 申请一次记录一次权限的回调
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    grantedPermissions.add(permissions[i]);
                }
                this.reportPermissionResult(permissions[i], result);
            }

            return true;
        }

        // A result arriving once requestIndex has gone past the queue size matches neither branch,
        // so it is neither collected nor counted.
        if (requestIndex  == deniedPermissions.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    grantedPermissions.add(permissions[i]);
                }
                this.reportPermissionResult(permissions[i], result);
            }
        }

        return false;
    }

    /**
     * The stored count goes up for every reported permission whatever the outcome, so it reaches 1
     * after the first answer; a grant on the second answer logs app_permission_agree with count 2.
     */
    private void reportPermissionResult(String permission, int result) {
        int showNum = getDialogCount(permission);
        showNum = showNum + 1;
        this.recordDialogCount(permission, showNum);
        //统计手动授权结果
        if (result == PackageManager.PERMISSION_GRANTED) {
            logDebug("触发了app_permission_agree 权限：" + permission + " dialog次数：" + showNum);
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", permission);   //权限名字
            map.put("count", showNum); //该权限的弹框次数
            StatisticUtils.onNewEvent("app_permission_agree", map);
        }
    }


    /**
     * 此次申请多个权限时候 对读写外部存储、定位 兼容处理
     */
    private void requestPermissionGroup(String permission) {
        String[] permissions;

        currentPermissionGroup = permission;

        // Matched by name, so one round asks for both read and write, or fine and coarse,
        // when both are missing.
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // Depends on the has* flags set in startRequest: with only write storage missing a
            // storage key asks for write alone, and with only coarse location missing a location
            // key asks for coarse alone.
            if (hasWriteStorage && hasReadStorage) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (hasWriteStorage) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            if (hasCoarseLocation && hasFineLocation) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else if (hasCoarseLocation) {
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            }
        } else {
            permissions = new String[]{permission};
        }

        // onRequestPermissionsResult filters on request code 2433; below API 23 PermissionUtils
        // makes no request, so no result comes back for this round.
        PermissionUtils.requestPermissions(activity, permissions, 2433);

    }

    /**
     * 一次权限申请流程结果判定
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        logDebug("申请权限回调回来1");
        // Returns true only when the whole flow has ended and the callback has run; false both for
        // a foreign request code and for an intermediate round.
        if (requestCode == 2433) {

            if (handleRequestResult(permissions, grantResults)) {
                logDebug("申请权限回调回来2");
                return false;
            }

            logDebug("申请权限回调回来3");
            callback.onRequestResult(getGrantedPermissionsArray());
            return true;
        }

        return false;
    }

    /**
     * 获取被拒然 而 又可以再次申请的权限
     */
    public String[] getRemainingPermissions() {

        // 1.获取被拒绝的权限列表
        String[] deniedPermArray = PermissionUtils.getDeniedPermissions(activity, this.callback.getPermissions());

        // getDeniedPermissions also returns null on devices below API 23, which ends the flow the
        // same way.
        if (deniedPermArray == null) {
            //  说明所有权限都被允许了
            return null;
        }
        final List<String> permissions = new ArrayList<>(Arrays.asList(deniedPermArray));
        // 2.剔除不可申请同时又之前被拒绝过的权限
        List<String> removeList = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            // 是否再次申请
            boolean canRepeatLast = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            int showNum = getDialogCount(permission);
            logDebug("canRepeatLast..>" + permission + "<.." + ">" + canRepeatLast + "<>" + showNum);

            // 无法再次申请时候 且之前申请过权限的 需要过滤 不再申请该权限
            if (showNum != 0 && !canRepeatLast) {
                removeList.add(permission);
            }
        }
        // 从总的里面剔除被拒绝的
        permissions.removeAll(removeList);
        String[] left = permissions.toArray(new String[]{});
        logDebug("left..size...>" + left.length);
        return left;
    }

    /**
     * 获取当前申请的权限分组
     */
    public String getCurrentPermissionGroup() {
        // Gives "" rather than null, both before any request and right after startRequest resets
        // the group.
        if (currentPermissionGroup != null && !TextUtils.isEmpty(currentPermissionGroup)) {
            return this.currentPermissionGroup;
        }
        return "";
    }


    /**
     * 开始权限申请
     */
    public void startRequest() {
        // The index and group reset here, but the queue is refilled only after the early return,
        // so an empty remaining set leaves the previous queue as it was.
        requestIndex = 0;
        currentPermissionGroup = "";
        String[] uncheckPermissions = this.getRemainingPermissions();
        if (uncheckPermissions == null || uncheckPermissions.length == 0) {
            this.callback.onRequestResult(this.getGrantedPermissionsArray());
            return;
        }

        // 重置状态
        deniedPermissions.clear();
        deniedPermissions.addAll(Arrays.asList(uncheckPermissions));
        // With the common-info page enabled CAMERA is skipped altogether and never appears in the
        // refused list.
        if (AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
            deniedPermissions.remove(Manifest.permission.CAMERA);
        }

        hasWriteStorage = deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasReadStorage = deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        hasFineLocation = deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        hasCoarseLocation = deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);


        // For a present pair READ and FINE stay as the queue keys; requestPermissionGroup adds the
        // partner back into the same dialog.
        if (hasWriteStorage && hasReadStorage) {
            deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (hasFineLocation && hasCoarseLocation) {
            deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // The queue is empty here when CAMERA was the only remaining permission and was removed
        // above.
        if (deniedPermissions.size() > 0) {
            requestPermissionGroup(deniedPermissions.get(0));
        } else {
            this.callback.onRequestResult(this.getGrantedPermissionsArray());
        }
    }

}
