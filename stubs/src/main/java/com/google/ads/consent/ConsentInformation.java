// Stand-in for the Google Mobile Ads Consent SDK's ConsentInformation (com.google.ads.consent),
// which asks Google's consent server whether the user is in the EEA. That server can't be reached
// here: every update request fails, and the location stays unknown (counted as EEA-or-unknown),
// unless a test set a debug geography, which then answers the request as it does for the SDK's
// test devices.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    /** For tests only: the location the next requests report (DISABLED: they fail again). */
    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (debugGeography == DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
            listener.onFailedToUpdateConsentInfo("Consent server not reachable");
        } else {
            listener.onConsentInfoUpdated(debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }
}
