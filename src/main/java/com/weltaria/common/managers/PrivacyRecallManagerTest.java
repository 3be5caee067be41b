package com.weltaria.common.managers;

import androidx.annotation.Keep;

import com.weltaria.common.utils.LogHelper;

/**
 * Stub that logs the calls but never shows the privacy recall screen.
 */
@Keep
public class PrivacyRecallManagerTest implements PrivacyRecallManager {


    @Override
    public boolean showPrivacyRecall() {
        LogHelper.log("DBT-PrivacyRecallManager", "Test showPrivacyRecall");
        // False means no recall is shown.
        return false;
    }

    @Override
    public void openPrivacyRecallAct() {
        LogHelper.log("DBT-PrivacyRecallManager", "Test openPrivacyRecallAct");
    }
}
