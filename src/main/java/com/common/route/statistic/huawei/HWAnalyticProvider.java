/*
 * Declares a routed analytics contract with SDK setup from an application Context, a debug-log
 * switch, user id and profile setters, and events given as an id plus a value map.
 */
package com.common.route.statistic.huawei;

import android.content.Context;

import java.util.Map;

import provider.RouteProvider;

/**
 * huawei-analytic injection provider
 */
public interface HWAnalyticProvider extends RouteProvider {
    String TAG = "COM-HWAnalyticProvider";
    void initSDK(Context applicationContext);


    void setLogDebug(boolean isDebug);


    void setUserId(Context context,String userExtId);
    void setUserProfile(Context context,String userId,String userMembership);
    void onEvent(Context context,String eventId, Map<String,Object> maps);

}
