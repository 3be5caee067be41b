/*
 * Announcement contract with one hook called after the first game scene loads and one for
 * configuration changes.
 */
package com.common.route.announcement;

import android.content.Context;

import provider.RouteProvider;

public interface AnnouncementProvider extends RouteProvider {

    public static final String TAG = "COM-AnnouncementProvider";

    public void onConfigChanged();

    //com初始化后
    public void initInGameFirstSceneLoadEnd(Context ctx);
}
