package com.common.common.managers;

/**
 * Answer of the privacy dialog or confirm page: a result code (0 means the user declined and the
 * app must close) and a message.
 */
public interface PrivacyDelegate {
    void onComplete(int resultCode, String message);
}
