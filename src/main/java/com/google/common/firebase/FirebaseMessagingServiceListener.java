/*
 * Firebase Cloud Messaging service that passes each received message to EventLimiter and logs new
 * registration tokens.
 */
package com.google.common.firebase;

import androidx.annotation.NonNull;

import com.common.common.statistic.EventLimiter;
import com.common.common.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingServiceListener extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagingServiceListener";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Handler exceptions are caught so a bad message cannot crash the service; only a fixed
        // text is logged, not the exception.
        try{
            EventLimiter.handleRemoteMessage(remoteMessage);
        }catch (Exception e){
            LogUtil.e(TAG, "onMessageReceived error");
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.d(TAG, "==token==" + token);

    }
}
