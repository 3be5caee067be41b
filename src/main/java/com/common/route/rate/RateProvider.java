/*
 * Two void calls, one showing a rate dialog on a Context and one dismissing it with no arguments.
 */
package com.common.route.rate;

import android.content.Context;

import provider.RouteProvider;

public interface RateProvider extends RouteProvider {
    void dismissRateDialog();
    void showRateDialog(Context context);
}
