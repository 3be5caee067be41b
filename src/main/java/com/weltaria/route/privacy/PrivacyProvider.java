/*
 * Declares a router-provided privacy service: a privacy prompt and confirm page driven by a
 * delegate, an agreement check, cleanup, and permission-alert frequency controls.
 */
package com.weltaria.route.privacy;

import android.content.Context;

import com.lorlatra.annotation.router.IProvider;
import com.common.common.managers.PrivacyDelegate;

public interface PrivacyProvider extends IProvider {

    void showPrivacy(Context context , PrivacyDelegate delegate);
    boolean isAgreePrivacy();
    void onDestroy();
    void enterConfirmPage(Context context , PrivacyDelegate delegate);
    void enablePermissionAlert();
    void resetPermissionFrequencyControlStartTime();
    void emptyPermissionFrequencyControl();
}
