/*
 * Exposes consent and launcher-screen queries through an implementation loaded reflectively, with
 * this class as the fallback. getInstance tries the named class's static getInstance and casts the
 * result. Any exception, including a failed cast, yields a plain instance instead, and either
 * result is cached. In the fallback every query logs and answers 0 or false, and
 * saveLauncherActShowFlag only logs, so getLauncherActShowFlag still returns 0 after a save.
 */
package com.common.route;

import app.device.Logger2;

import android.content.Context;

import java.lang.reflect.Method;

public class GDPRRoute {
    private static final String TAG = "GDPRRoute";
    private static GDPRRoute mGDPRRoute = null;

    public static GDPRRoute getInstance(){
        if (mGDPRRoute == null){
            try {
                // The target needs a public no-argument getInstance that is static. Invoking with
                // a null receiver fails otherwise, and that failure lands in the catch below like
                // a missing class.
                Class clazz = Class.forName("com.common.route.GDPRRouteImp");
                Method m = clazz.getMethod("getInstance");
                mGDPRRoute = (GDPRRoute)m.invoke(null);
            } catch (Exception e) {
                mGDPRRoute = new GDPRRoute();
            }
        }
        return mGDPRRoute;
    }

    /**
     * The context is never read here, so a null argument still returns 0.
     */
    public int getGDPRConsentStatus(Context activity) {
        Logger2.log(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");
        return 0;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context activity){
        Logger2.log(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");
        return false;
    }

    @Deprecated
    public boolean needInitSDK(Context activity){
        Logger2.log(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");
        return false;
    }

    public boolean needRequestGDPRInfo(Context activity){
        Logger2.log(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");
        return false;
    }

    /**
     * Returns 0 whether or not saveLauncherActShowFlag has been called, because the fallback
     * stores nothing.
     */
    public int getLauncherActShowFlag(Context mAPPActivity) {
        Logger2.log(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");
        return 0;
    }

    public void saveLauncherActShowFlag(Context mAPPActivity) {
        Logger2.log(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
    }

    public boolean getCanLauncherActShowFlag(Context mAPPActivity) {
        Logger2.log(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");
        return false;
    }

    /**
     * Without the implementation, personalised ads are reported as not allowed.
     */
    public boolean isAllowShowPersonalAds(Context activity){
        Logger2.log(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");
        return false;
    }

}
