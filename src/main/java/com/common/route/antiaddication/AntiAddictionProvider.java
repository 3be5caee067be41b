/*
 * Contract exposing a single call that starts the under age check.
 */
package com.common.route.antiaddication;

import provider.RouteProvider;

public interface AntiAddictionProvider extends RouteProvider {

    public static final String TAG = "COM-AntiAddictionProvider";


    public void startUnderAgeCheck();

}
