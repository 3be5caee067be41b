/*
 * Routes crash reports to an implementation class loaded by name, and falls back to a base
 * instance that only logs. The instance is created lazily on the first getInstance and then
 * reused.
 */
package com.weltaria.route;


import app.device.Logger2;
import java.lang.reflect.Method;

/**
 * 日志模块服务体系
 */
public class CrashReportRoute {

    private static final String TAG = "CrashReportRoute";

    /**
     * Holds the first lookup result, which may be the fallback, for the rest of the process.
     */
    private static CrashReportRoute mCrashReportRoute = null;

    public static CrashReportRoute getInstance() {
        if (mCrashReportRoute == null) {
            try {
                Class<?> clasz = Class.forName("com.weltaria.route.CrashReportRouteImp");
                Method getInstance = clasz.getMethod("getInstance");
                mCrashReportRoute = (CrashReportRoute) getInstance.invoke(null);
            } catch (Exception e) {
                mCrashReportRoute = new CrashReportRoute();
            }
        }
        return mCrashReportRoute;
    }

    /**
     * The fallback does not use the exception; it only writes a log line.
     */
    public void postCatchedException(Throwable e) {
        Logger2.log(TAG, "Cant invoke postCatchedException(), class CrashReportRouteImp not found.");
    }
}
