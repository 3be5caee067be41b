package com.common.route.certification;

/**
 * Result of the real-name check: whether the user is certified and whether an adult.
 */
public interface CertificationResultCallback {
    void onResult(boolean isCertificated, boolean isAdult);
}
