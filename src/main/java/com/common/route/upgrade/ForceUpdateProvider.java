/*
 * Declares a routed update-check contract started from an Activity, with isShowing as a boolean
 * query.
 */
package com.common.route.upgrade;

import android.app.Activity;

import provider.RouteProvider;

public interface ForceUpdateProvider extends RouteProvider {
    void startCheck(Activity activity);

    boolean isShowing();
}
