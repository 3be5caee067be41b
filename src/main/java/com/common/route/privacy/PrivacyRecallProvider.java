/*
 * @Keep retains this interface through code shrinking; it declares a boolean show check and an
 * open call.
 */
package com.common.route.privacy;

import androidx.annotation.Keep;

import provider.RouteProvider;

@Keep
public interface PrivacyRecallProvider extends RouteProvider {
    String TAG = "COM-PrivacyRecallManager";
    boolean showPrivacyRecall();

    void openPrivacyRecallAct();
}
