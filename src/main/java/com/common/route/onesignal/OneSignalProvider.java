/*
 * A single call, initSDK, which takes no arguments and returns nothing.
 */
package com.common.route.onesignal;

import provider.RouteProvider;

public interface OneSignalProvider extends RouteProvider {
    String TAG = "COM-oneSignalProvider";
    void initSDK();
}
