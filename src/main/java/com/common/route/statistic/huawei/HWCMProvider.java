/*
 * Declares a routed messaging contract that accepts messages from an Intent or an untyped Object,
 * with isValidHWCMIntent as a boolean test on Intents.
 */
package com.common.route.statistic.huawei;

import android.content.Intent;

import provider.RouteProvider;

/**
 * huawei-messaging injection provider
 */
public interface HWCMProvider extends RouteProvider {
    String TAG = "COM-HWCMProvider";

    void receiveMessageFromIntent(Intent intent);


    void receiveMessageFromRemoteMessage(Object remoteMessage);

    boolean isValidHWCMIntent(Intent intent);

}
