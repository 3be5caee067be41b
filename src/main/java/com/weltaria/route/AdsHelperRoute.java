/*
 * Gives access to the ads module by loading the implementation class by name and calling its
 * static getInstance. The first result, whether loaded or the plain fallback, is kept in a static
 * field and reused. The fallback methods only log that the class was not found and return empty or
 * false defaults.
 */
package com.weltaria.route;

import app.device.Logger2;
import android.content.Context;


import java.lang.reflect.Method;

/**
 * 广告模块服务体系
 */
public class AdsHelperRoute {

    private static final String TAG = "AdsHelperRoute";

    /**
     * Caches the first lookup result, so a failed lookup is not retried; access to it is not
     * synchronized.
     */
    private static AdsHelperRoute mAdsHelperRoute = null;

    public static AdsHelperRoute getInstance() {
        if (mAdsHelperRoute == null) {
            try {
                Class<?> clasz = Class.forName("com.weltaria.route.AdsHelperRouteImp");
                Method getInstance = clasz.getMethod("getInstance");
                // The cast fails if the loaded object is not an AdsHelperRoute, and the fallback
                // then takes over.
                mAdsHelperRoute = (AdsHelperRoute) getInstance.invoke(null);
            } catch (Exception e) {
                mAdsHelperRoute = new AdsHelperRoute();
            }
        }
        return mAdsHelperRoute;
    }

    /**
     * The fallback ignores all arguments and returns an empty string, not defVal.
     */
    public String getParam(int flag, int keyID, String defVal) {
        Logger2.log(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");
        return "";
    }

    public String getReportParams(Context ctx) {
        Logger2.log(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");
        return "";
    }

    public void setReportParams(Context ctx) {
        Logger2.log(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");
    }

    /**
     * Defaults to false when no implementation is loaded.
     */
    public boolean isControlInsterAndBidAds() {
        Logger2.log(TAG, "Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");
        return false;
    }
}
