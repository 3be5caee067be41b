// Stand-in for the Google Mobile Ads Consent SDK's DebugGeography (com.google.ads.consent): the
// location that a test device is given in place of the consent server's answer.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
