/*
 * Routes caught exceptions to a crash reporting implementation found by class name, or to a
 * logging-only fallback when that class is missing or unusable. getInstance caches whichever
 * object it obtains.
 */
package com.common.route;

import app.device.Logger2;

import java.lang.reflect.Method;

public class CrashReportRoute {
    private static final String TAG = "CrashReportRoute";
    private static CrashReportRoute mCrashReportRoute = null;

    public static CrashReportRoute getInstance(){
        if (mCrashReportRoute == null){
            try {
                Class clazz = Class.forName("com.common.route.CrashReportRouteImp");
                Method m = clazz.getMethod("getInstance");
                mCrashReportRoute = (CrashReportRoute)m.invoke(null);
            } catch (Exception e) {
                mCrashReportRoute = new CrashReportRoute();
            }
        }
        return mCrashReportRoute;
    }

    /**
     * In the fallback the throwable is dropped entirely and only a fixed log line is written.
     */
    public void postCatchedException(Throwable e){
        Logger2.log(TAG, "Cant invoke postCatchedException(), class CrashReportRouteImp not found.");
    }

}
