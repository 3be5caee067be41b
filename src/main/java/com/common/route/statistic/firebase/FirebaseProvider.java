/*
 * Declares a routed contract covering setup, remote config read by key, messaging setup, user
 * properties, consent, and events given as a Bundle or a Map. Incoming messages arrive as a Bundle
 * or an untyped Object, and isValidFCMBundle answers whether a Bundle qualifies.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import provider.RouteProvider;

/**
 * firebase-messaging injection provider
 */
public interface FirebaseProvider extends RouteProvider {
    String TAG = "COM-FirebaseProvider";

    void firebaseInit(Context context);

    void fireConfigInit();

    String getFireConfigValue(String configKey);

    void fcmInit();


    void setUserProperty(String pushToken, String userID);


    void setDMAConsent();

    void onEventBundle(String eventName, Bundle bundle);

    void onEventMap(String eventName, Map<String, Object> eventData);


    void receiveMessageFromBundle(Bundle data);

    void receiveMessageFromRemoteMessage(Object remoteMessage);

    boolean isValidFCMBundle(Bundle bundle);

}
