package com.weltaria.common.managers;

/**
 * Privacy recall (withdraw consent) module.
 */
public interface PrivacyRecallManager {
    boolean showPrivacyRecall();

    void openPrivacyRecallAct();
}
