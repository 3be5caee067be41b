/*
 * Declares a routed crash-reporting contract: setup from a Context, active-event reports,
 * exception reports given as level, message, type name and stack trace, uploads of a caught
 * Throwable, extra key-value fields, and the boolean query isHappenException.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

import provider.RouteProvider;

public interface BuglyProvider extends RouteProvider {
    String TAG = "COM-BuglyProvider";
    void initBugly(Context context);

    void reportActiveEvent(String eventName, Map<String, Object> data);

    void reportException(int level, String message,
                         String exceptionTypeName,
                         String stack_trace,
                         boolean quit);
    /**
     * 上传异常
     */
    void postCatchedException(Throwable e);
    void setExceptionExtrasFromGameStatic(String key, String value);
    boolean isHappenException();

}
