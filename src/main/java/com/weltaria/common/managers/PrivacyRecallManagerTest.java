/*
 * Implements PrivacyRecallManager so that showPrivacyRecall always reports false and
 * openPrivacyRecallAct only logs; no activity is started.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import androidx.annotation.Keep;


@Keep
public class PrivacyRecallManagerTest implements PrivacyRecallManager {


    @Override
    public boolean showPrivacyRecall() {
        Logger2.log("DBT-PrivacyRecallManager", "Test showPrivacyRecall");
        return false;
    }

    @Override
    public void openPrivacyRecallAct() {
        Logger2.log("DBT-PrivacyRecallManager", "Test openPrivacyRecallAct");
    }
}
