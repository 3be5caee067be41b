/*
 * Gives access to GDPR consent checks through an implementation class loaded by name on the first
 * getInstance call. The result, or a base instance if loading fails, is cached and reused. The
 * fallback methods log that the class is missing and return 0 or false; its save method does
 * nothing more than log.
 */
package com.weltaria.route;

import app.device.Logger2;
import android.content.Context;


import java.lang.reflect.Method;

/**
 * GDPR组件服务体系
 */
public class GDPRRoute {

    private static final String TAG = "GDPRRoute";

    /**
     * Set once on first use; a failed lookup leaves the fallback here and it is not retried.
     */
    private static GDPRRoute mGDPRRoute = null;

    public static GDPRRoute getInstance() {
        if (mGDPRRoute == null) {
            try {
                Class<?> clasz = Class.forName("com.weltaria.route.GDPRRouteImp");
                Method getInstance = clasz.getMethod("getInstance");
                mGDPRRoute = (GDPRRoute) getInstance.invoke(null);
            } catch (Exception e) {
                mGDPRRoute = new GDPRRoute();
            }
        }
        return mGDPRRoute;
    }

    /**
     * The fallback returns 0 for the consent status.
     */
    public int getGDPRConsentStatus(Context ctx) {
        Logger2.log(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");
        return 0;
    }

    public boolean getCanLauncherActShowFlag(Context ctx) {
        Logger2.log(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");
        return false;
    }

    public int getLauncherActShowFlag(Context ctx) {
        Logger2.log(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");
        return 0;
    }

    public boolean isAllowShowPersonalAds(Context ctx) {
        Logger2.log(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");
        return false;
    }

    /**
     * Without the implementation this returns false.
     */
    public boolean isRequestLocationInEeaOrUnknown(Context ctx) {
        Logger2.log(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");
        return false;
    }

    public void saveLauncherActShowFlag(Context ctx) {
        Logger2.log(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
    }

    /**
     * The fallback returns false, so callers skip the GDPR info request.
     */
    public boolean needRequestGDPRInfo(Context ctx) {
        Logger2.log(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");
        return false;
    }


    /**
     * Still works when called; the fallback returns false.
     */
    @Deprecated
    public boolean needInitSDK(Context ctx) {
        Logger2.log(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");
        return false;
    }

}
