// Stand-in for the Google Mobile Ads Consent SDK's ConsentInfoUpdateListener, as this app calls
// it: told whether the user is in the EEA, or why the update failed.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(boolean isInEeaOrUnknown);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
