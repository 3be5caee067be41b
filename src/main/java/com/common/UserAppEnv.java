/*
 * Holds the application Context in a static field, hands out one lazily created UserAppEnv, and
 * loads native libraries through CommonUtil.loadArmV7Library according to the app type. appContext
 * must be assigned before getAppEnv or getAppMain is called, because both throw otherwise. The
 * native methods can only run after a library providing them has been loaded.
 */
package com.common;


import app.device.Logger2;
import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;

@Keep
public class UserAppEnv {
    public static final String TAG = "COM-UserAppEnv";
    public static UserAppEnv appJni;
    public static Context appContext;

    public static synchronized UserAppEnv getAppEnv() {
        // This is called first so that a missing Context throws before any instance is created.
        getAppMain();
        if (appJni == null) {
            appJni = new UserAppEnv();
        }
        return appJni;
    }

    public static Context getAppMain() {
        if (appContext == null) {
            throw new RuntimeException("Com Application is Null");
        }
        return appContext;
    }

    public static AssetManager getAssetManager() {
        if (appContext != null) {
            return appContext.getAssets();
        }
        // Unlike getAppMain, a missing Context gives null here instead of an exception.
        return null;
    }

    public static void initStaticLibrary(Context context) {
        // In the SDK branch the load results are ignored and only a link error fails; in the other
        // branch c++_shared must also report success.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            try {
                CommonUtil.loadArmV7Library(context, "c++_shared");
                CommonUtil.loadArmV7Library(context, "sdk");
            } catch (UnsatisfiedLinkError e) {
                throw new RuntimeException("WARNING: Could not load library!");
            }
        } else {
            boolean libLoaded = false;
            try {
                libLoaded = CommonUtil.loadArmV7Library(context, "c++_shared");
            } catch (UnsatisfiedLinkError e) {
                // The error is only logged here because libLoaded stays false, so the check below
                // throws instead.
                Logger2.logError(TAG, "WARNING: Could not load c++_shared library!");
                e.printStackTrace();
            }
            if (!libLoaded) {
                throw new RuntimeException("ERROR: Could not load C2dx Shared library!");
            }
            try {
                CommonUtil.loadArmV7Library(context, "client");
                CommonUtil.loadArmV7Library(context, "appJni");

            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                throw new RuntimeException("WARNING: Could not load library!");
            }
        }
    }

    public native Object jniCall(String key, Object params);

    public native String sendAndRecvByClient(String s, String s1, String s2, int timeoutMs);

    public native boolean sendDataByClient(String ip, String port, String data, int timeoutMs);
}
