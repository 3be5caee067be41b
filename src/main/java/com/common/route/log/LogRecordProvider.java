/*
 * Screen recording contract with a single start call that takes a Context.
 */
package com.common.route.log;

import android.content.Context;

import provider.RouteProvider;

public interface LogRecordProvider extends RouteProvider {
    static final String TAG = "COM-LogRecordProvider";

    //录屏相关
    void startRecord(Context activity);
}
