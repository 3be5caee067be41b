/*
 * Resolves ad helper calls to an implementation loaded by class name at runtime, with this class
 * as the fallback when that lookup fails. getInstance must be the entry point because it caches
 * whichever object it obtains. Every instance method shown here is fallback behaviour: it logs a
 * fixed message and returns an empty string or false, or nothing.
 */
package com.common.route;

import app.device.Logger2;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Funzione: 广告帮助类路由
 */

public class AdsHelperRoute {
    private static final String TAG = "AdsHelperRoute";
    private static AdsHelperRoute mAdsHelperRoute = null;

    /**
     * The first call's outcome is cached. A fallback stored here is never retried, even if the
     * named class could be loaded later.
     */
    public static AdsHelperRoute getInstance(){
        if (mAdsHelperRoute == null){
            try {
                Class clazz = Class.forName("com.common.route.AdsHelperRouteImp");
                Method m = clazz.getMethod("getInstance");
                mAdsHelperRoute = (AdsHelperRoute)m.invoke(null);
            } catch (Exception e) {
                mAdsHelperRoute = new AdsHelperRoute();
            }
        }
        return mAdsHelperRoute;
    }

    /**
     * The fallback ignores index, apiVersion and paramStr and always yields an empty string.
     */
    public String getParam(int index, int apiVersion, String paramStr){
        Logger2.log(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");
        return "";
    }

    public String getReportParams(Context activity){
        Logger2.log(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");
        return "";
    }

    public void setReportParams(Context activity){
        Logger2.log(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");
    }

    public boolean isControlInsterAndBidAds(){
        Logger2.log(TAG, "Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");
        return false;
    }

}
