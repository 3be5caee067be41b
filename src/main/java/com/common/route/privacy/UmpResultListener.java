package com.common.route.privacy;

/**
 * Told when the consent (UMP) result has been settled.
 */
public interface UmpResultListener {
    void onResult();
}
