// Stand-in for the Google Mobile Ads Consent SDK's ConsentInformation (com.google.ads.consent),
// which asks Google's consent server whether the user is in the EEA. That server can't be reached
// here: every update request fails, and the location stays unknown (counted as EEA-or-unknown).
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentInformation(Context context) {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (listener != null) {
            listener.onFailedToUpdateConsentInfo("Consent server not reachable");
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
