/*
 * Decides on the welcome screen whether to ask for runtime permissions and, if so, requests a
 * filtered set through PermissionHelper while holding the task open. run first honours an online
 * day-limit setting. It then skips the request under frequency control, below API 23, for channels
 * containing "google" or "oppo_foreign", or when startNotRequestPermission is set. The requested
 * list is the whitelist-filtered PermissionConfig list, minus location when
 * checkLocationRemoveState says so. The helper is stored statically and passed to
 * WelcomeTaskAdapter, and success or failure clears it and calls notifyWaitFinish.
 */
package com.lorlatra.common.tasks;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.common.tasker.TaskerBaseTask;
import app.channel.ConfigPreferences;
import com.common.common.act.BaseAct;
import com.weltaria.common.act.WelcomeAct;
import app.device.ActivityStack;
import com.common.common.BaseActivityHelper;
import permission.PermissionConfig;
import permission.PermissionHelper;
import permission.PermissionRequestCallback;
import com.weltaria.common.privacy.PrivacyDialogs;
import app.device.AppConfigHolder;
import com.weltaria.common.utils.GameEntryGate;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PermissionCheckTask extends TaskerBaseTask {
    /**
     * SharedPreferences key for the stored location decision: 0 means not yet decided, and 1 and 2
     * are the constants below.
     */
    public static final String LOCATION_REMOVE_STATE = "location_remove_state";
    public static final int LOCATION_REMOVE_FOREVER = 1;   // 永久移除定位权限
    public static final int LOCATION_NOT_REMOVE = 2;    // 不移除定位权限

    private static final String TAG = "DBT-WelcomeAct";
    private static final int REQUEST_CODE = 1000;
    /**
     * Static so that getPermissionHelper can return it outside the task. It is non-null only
     * between run creating it and a success or failure callback.
     */
    private static PermissionHelper mPermissionHelper;
    /**
     * Becomes true only when a request starts; otherwise the task reports no pending wait.
     */
    private boolean canDelayTask = false;

    /**
     * 判断当前日期是偶数单数，偶数true
     */
    private boolean checkCurDateIsDouble(){
        // Example: the 14th gives 14 % 2 == 0, so true; the 15th gives false.
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        boolean state = date % 2 == 0;
        Logger2.log(TAG,"checkCurDateIsDouble...date>" + date + "<.state.>" + state);
        return state;
    }

    /**
     * 判断定位权限移除状态
     * 移除规则：
     * 1、优先读取本地保存的状态
     * 1.1 本地有保存状态，则直接使用
     * 1.2 本地无保存，则进入规则
     *
     * 2.读取在线参数配置
     * 2.1 配置为2时，表示不需要移除定位权限
     * 2.2 配置为1时，根据日期单双去判断是否需要移除权限，单移除，双不移除
     * 2.3 其他配置，表示永久移除定位权限
     *
     * 3.结果保存本地，以后直接使用
     * @return true：移除定位权限；false：不移除定位权限
     */
    private boolean checkLocationRemoveState(){
        boolean isRemove = false;
        // With the ConsLocationSingleCheck flag off, location is never removed, and the stored
        // state is neither read nor written.
        if(!ConfigPreferences.getBoolean("ConsLocationSingleCheck",false)){
            return false;
        }
        // A stored value other than 0, 1 or 2 matches no branch and yields false without being
        // overwritten.
        int state = SharedPreferencesUtil.getInstance().getInt(LOCATION_REMOVE_STATE,0);
        if(state == LOCATION_REMOVE_FOREVER){
            isRemove = true;
        }else if(state == LOCATION_NOT_REMOVE){
            isRemove = false;
        }else if(state == 0) {
            String paramStr = BaseActivityHelper.getOnlineConfigParams("LocationRequestSwitch");
            int locationSwit = PriceFormatter.parseInt(paramStr,0);
            // Example: a switch of 1 on day 15 (odd) chooses removal and stores it as forever.
            // Later even days still read 1 from storage and keep removing. A switch value of 3
            // also removes.
            if(locationSwit == LOCATION_NOT_REMOVE || (locationSwit == 1 && checkCurDateIsDouble())){
                isRemove = false;
                Logger2.log(TAG,"不移除定位权限...locationSwitch>" + locationSwit);
                SharedPreferencesUtil.getInstance().setInt(LOCATION_REMOVE_STATE,LOCATION_NOT_REMOVE);
            }else {
                isRemove = true;
                Logger2.log(TAG,"永久移除定位权限...locationSwitch>" + locationSwit);
                SharedPreferencesUtil.getInstance().setInt(LOCATION_REMOVE_STATE,LOCATION_REMOVE_FOREVER);
            }
        }
        Logger2.log(TAG,"checkLocationRemoveState....removeState..>" + isRemove);
        return isRemove;
    }

    private String[] filterPermissionWhiteList(String[] permissions) {
        List<String> permissionsFiltered = new ArrayList<>();
        // Below API 23 nothing is whitelisted, so the result is an empty array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] groupPm = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
            };
            List<String> groupPmIds = Arrays.asList(groupPm);
            // Keeps the input order and any duplicates; only the five listed permissions survive.
            for (String permission : permissions) {
                if (groupPmIds.contains(permission)) {
                    permissionsFiltered.add(permission);
                }
            }
        }
        return permissionsFiltered.toArray(new String[permissionsFiltered.size()]);
    }

    /**
     * Returns null before a request starts and after one completes.
     */
    public static PermissionHelper getPermissionHelper() {
        return mPermissionHelper;
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActivityStack.getInstance().getTopActivity() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger2.log("TaskerDispatcher","Meet condition of skip task，【" + mName + "】.");
    }

    @Override
    public void run() {
        BaseAct act = (WelcomeAct)ActivityStack.getInstance().getTopActivity();
        if(act != null){
            // When PermissionInGame is set, the online OnlinePermissionLimitDays value decides
            // whether the welcome screen asks at all.
            boolean hasPermission = ConfigPreferences.getBoolean("PermissionInGame",false);
            if(hasPermission){
                String configLimit = BaseActivityHelper.getOnlineConfigParams("OnlinePermissionLimitDays");
                if(TextUtils.isEmpty(configLimit)){
                    // Returns with canDelayTask still false.
                    notifyWaitFinish();
                    Logger2.log(TAG, "未配置权限时间限制，开屏页不申请权限");
                    return;
                }else {
                    // Stays -1 if parsing throws, so an unparseable value such as "abc" takes the
                    // request path, as a negative number does.
                    int delayTime = -1;
                    try {
                        delayTime = Integer.parseInt(configLimit);
                        Logger2.log(TAG, "获取到在线参数配置的延时时长delayTime：" + delayTime);
                    } catch (Exception e) {
                        Logger2.logError(TAG, "在线参数配置异常：" + configLimit);
                        e.printStackTrace();
                    }
                    // Example: "3" or "0" skips the request here, while "-1" or "-2" continues.
                    if (delayTime >= 0) { //不等于负数，即已配置
                        notifyWaitFinish();
                        Logger2.log(TAG, "已配置权限时间限制大于-1，开屏页不申请权限...>" + delayTime);
                        return;
                    }
                    Logger2.log(TAG, "PermissionCheckTask...>" + delayTime);
                }
            }

            Logger2.log(TAG,"PermissionCheckTask...sdkVersion>" + act.getAct().getApplicationInfo().targetSdkVersion);
            boolean quitPermissionCheck = false;
            // Reads the frequency-control flag from the privacy task that matches the active flow,
            // since only that task sets it.
            if(!GameEntryGate.useNewFlow()){
                quitPermissionCheck = PrivacyTask.getIsInFrequencyControl();
            }else {
                quitPermissionCheck = PrivacyV2Task.getIsInFrequencyControl();
            }
            boolean isAndroidM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? true :false;
            String appChannel = AppConfigHolder.getInstance().getChannel();
            boolean notRequestPermission = ConfigPreferences.getBoolean("startNotRequestPermission",false);
            Logger2.log(TAG,"...quitPermissionCheck>" + quitPermissionCheck +
                    "<appChannel>" + appChannel +"<notRequestPermission>" + notRequestPermission);
            //google/oppo_foreign 渠道不申请权限,其他都在这里申请
            //SDK 版本小于 23 不暂停运行， 不申请权限
            if(!quitPermissionCheck && isAndroidM && !appChannel.contains("google")
                    && !appChannel.contains("oppo_foreign") && !notRequestPermission){
                // Computed before the helper exists, so the anonymous callback can capture it as
                // an effectively final local.
                boolean locationRemoveState = checkLocationRemoveState();
                // Set before startRequest, so waitForNotifyFinish already reports true when the
                // result arrives.
                canDelayTask = true; //授权失败/成功 会激活
                Logger2.log(TAG,"开始授权");
                mPermissionHelper = new PermissionHelper(act.getAct(), new PermissionRequestCallback() {

                    @Override
                    public String[] getPermissions() {
                        // Example: a config list of CAMERA, READ_PHONE_STATE and
                        // ACCESS_FINE_LOCATION filters down to READ_PHONE_STATE and
                        // ACCESS_FINE_LOCATION. With removal on, only READ_PHONE_STATE is
                        // requested.
                        String[] permissionList = filterPermissionWhiteList(PermissionConfig.getPermissionsList());
                        if(locationRemoveState){
                            List<String> list = new ArrayList<>(Arrays.asList(permissionList));
                            // List.remove drops only the first match and does nothing when the
                            // permission is absent.
                            list.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                            list.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
                            permissionList = list.toArray(new String[0]);
                        }
                        if (permissionList.length > 0) {
                            for (String permission : permissionList) {
                                Logger2.log(TAG,"需要申请的权限:"+permission);
                            }
                        }
                        return permissionList;
                    }

                    @Override
                    public String[] getPermissionTitleDesc() {
                        // No title descriptions are supplied for the request.
                        return null;
                    }

                    // The helper reports the permissions still denied: none is a success.
                    @Override
                    public void onRequestResult(String[] deniedPermissions) {
                        if (deniedPermissions == null || deniedPermissions.length == 0) {
                            requestPermissionsSuccess();
                        } else {
                            requestPermissionsFail();
                        }
                    }

                    public int getPermissionsRequestCode() {
                        Logger2.log(TAG,"授权RequestCode:" + REQUEST_CODE);
                        return REQUEST_CODE;
                    }

                    // Clears the static helper and releases the task before any tip is shown.
                    public void requestPermissionsFail() {
                        mPermissionHelper = null;
                        notifyWaitFinish();
                        // The tip appears only when the AppLocation setting is 0 and the old entry
                        // flow is active.
                        boolean notShowTip = ConfigPreferences.getInt("AppLocation",0) == 0 ? true : false;
                        if(notShowTip && !GameEntryGate.useNewFlow()){
                            PrivacyDialogs.showPermissionTip();
                        }
                    }

                    public void requestPermissionsSuccess() {
                        Logger2.log(TAG,"全部授权成功");
                        mPermissionHelper = null;
                        notifyWaitFinish();
                    }
                });
                mPermissionHelper.startRequest();
                WelcomeTaskAdapter.getInstance().setPermissionHelper(mPermissionHelper);
            }else {
                // In this branch canDelayTask stays false, so the task completes without waiting
                // for a callback.
                Logger2.log(TAG,"不需要授权，直接进入倒计时");
            }
        }
    }
    @Override
    protected boolean waitForNotifyFinish() {
        // True only after run has started a permission request.
        return canDelayTask;
    }
}
