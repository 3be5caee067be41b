package com.weltaria.common.utils;

import app.device.ForeignChecker;

import privacy.ConfigGate;

/**
 * Which consent rules apply to this build and whether the user has given consent. AppLocation 0
 * (domestic) needs the privacy agreement before data is used; AppLocation 1 (overseas) follows
 * GDPR where the EEA switch is on.
 */
public final class ConsentUtils {
    private ConsentUtils() {
    }

    public static boolean isForeign() {
        return ForeignChecker.isAppLocationOne();
    }

    /** The privacy agreement must be given before SDKs may use personal data. */
    public static boolean isConsentRequired() {
        return ForeignChecker.isAppLocationZero();
    }

    /** The user agreed (or no agreement is needed). */
    public static boolean isConsentAccepted() {
        return ConfigGate.isAllowed();
    }

    /** GDPR applies: an overseas build with the EEA switch on. */
    public static boolean isEuUser() {
        return ForeignChecker.isEeaEnabled();
    }
}
