// Stand-in for the UMP SDK's consent form type (see UserMessagingPlatform): only its dismissal
// listener is used.
package com.google.android.ump;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
