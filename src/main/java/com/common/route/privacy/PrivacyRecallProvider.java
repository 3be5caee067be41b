package com.common.route.privacy;

import androidx.annotation.Keep;

import provider.ConfigCrypto;

/**
 * Kept from shrinking so it can still be found by name.
 */
@Keep
public interface PrivacyRecallProvider extends ConfigCrypto {
    String TAG = "COM-PrivacyRecallManager";
    boolean showPrivacyRecall();

    void openPrivacyRecallAct();
}
