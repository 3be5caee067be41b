package com.common.route.privacy;

/**
 * Outcome of a GDPR/consent request: the store type, the GDPR result type (0 failed, 1 not in the
 * EEA, 2/12 agreed, 3/13 refused, 4 closed) and a message.
 */
public interface NewGDPRDelegate {
    void onComplete(int appStoreType, int gdprType, String message);
}
