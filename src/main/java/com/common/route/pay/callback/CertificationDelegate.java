package com.common.route.pay.callback;

/**
 * Result of the real-name certification flow.
 */
public interface CertificationDelegate {
    void onSuccess(boolean isTourist);

    void onFailed(int errorCode, String msg);

    void onSkip(int type);
}
