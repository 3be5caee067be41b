/*
 * Declares two void, no-argument calls that show or hide a logcat view.
 */
package com.common.route.logcat;

import provider.RouteProvider;

public interface LogcatProvider extends RouteProvider {
    String TAG = "COM-LogcatProvider";

    void showLogcatView();
    
    void hideLogcatView();
}
