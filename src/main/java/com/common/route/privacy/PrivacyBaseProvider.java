/*
 * Boolean queries about occasion limits and collecting user info, navigation calls that need an
 * Activity, and a setter that records whether the app entered the background.
 */
package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

import provider.RouteProvider;

public interface PrivacyBaseProvider extends RouteProvider {
    boolean getOccasionLimitation();

    boolean allowCollectUserInfo();

    boolean isAllowCollectUserInfoNorLogError();

    void gotoTermsService(Activity activity);

    void gotoPrivacyPolicy(Activity activity);

    void enableTempAlreadyAgree();

    void gotoAppFilingGovWeb();

    void setAppEnterBackgroundState(boolean isEnterBackground);

    boolean isShowPrivacy(Context context);
}
