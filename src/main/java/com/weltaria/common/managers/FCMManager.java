package com.weltaria.common.managers;

import android.os.Bundle;

/**
 * Firebase cloud messaging module: messages that arrive as bundles or remote messages.
 */
public interface FCMManager {
    boolean isValidFCMBundle(Bundle bundle);

    void receiveMessageFromBundle(Bundle bundle);

    void receiveMessageFromRemoteMessage(Object message);
}
