/*
 * Controls whether screenshots are blocked app-wide. The status (0 normal, 1 blocked) is kept in
 * shared preferences under "screen_shot_status" and read by getScreenShotStatus.
 * setScreenShotStatus stores it and applies it at once to the windows of every activity now on the
 * ActivityStack through FLAG_SECURE.
 */
package com.weltaria.common.utils;

import app.device.Logger2;
import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Keep;

import app.device.ActivityStack;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.List;

@Keep
public class ScreenShotUtil {
    public static final String TAG = "COM-ScreenShotUtil";
    private static void log(String msg) {
        Logger2.log(TAG,msg);
    }

    public static int getScreenShotStatus() {
        log("getScreenShotStatus");
        // Falls back to 0 when nothing has been stored, so screenshots start out allowed.
        int status = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(),"screen_shot_status",0);
        log("getScreenShotStatus---status:"+status);
        return status;
    }
    /**
     * 截屏状态， 0 正常、1 禁止截屏
     * @param status
     */
    public static void setScreenShotStatus(int status) {
        log("setScreenShotStatus---status:"+status);
        // Any other value, for example 2, returns here before anything is stored or any window
        // changes.
        if (status!=0&&status!=1)return;
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(),"screen_shot_status",status);
        // Only activities listed at this moment are updated; null entries are skipped.
        List<Activity> activitys = ActivityStack.getInstance(UserAppHelper.curApp()).getActivityList();
        if (activitys!=null){
            for (Activity activity : activitys){
                if (activity!=null){
                    if (status==1){
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
                    }else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            }
        }
    }


}
