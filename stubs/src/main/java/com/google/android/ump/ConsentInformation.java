// Stand-in for the UMP SDK's consent information (see UserMessagingPlatform): the consent server
// can't be reached, so every update reports failure and no consent form is available.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        failureListener.onConsentInfoUpdateFailure(new FormError());
    }

    public boolean isConsentFormAvailable() {
        return false;
    }
}
