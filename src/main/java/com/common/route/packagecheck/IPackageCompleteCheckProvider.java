/*
 * Two boolean checks on a Context about missing required splits, the second named for also
 * disabling the app.
 */
package com.common.route.packagecheck;

import android.content.Context;

import provider.RouteProvider;

public interface IPackageCompleteCheckProvider extends RouteProvider {
    boolean isMissingRequiredSplits(Context context);
    boolean disableAppIfMissingRequiredSplits(Context context);
}
