/*
 * Firebase Cloud Messaging service that hands each incoming message to FirebaseAnalyticsHelper and
 * passes each new registration token to AppsFlyerTracker for uninstall tracking.
 */
package com.common.common.firebase;

import app.daltalor.FirebaseAnalyticsHelper;
import app.daltalor.AppsFlyerTracker;

import app.device.Logger2;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingServiceListener extends FirebaseMessagingService {



    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Any exception from the analytics handler is caught and logged, so it does not escape the
        // messaging callback.
        try {
            FirebaseAnalyticsHelper.receiveRemoteMessage(remoteMessage);
        }catch (Exception e){
            Logger2.logError("FirebaseMessagingServiceListener","onMessageReceived error");
        }

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger2.log("FirebaseMessagingServiceListener","==token=="+s);
        AppsFlyerTracker.updateUninstallToken(s);
    }
}
