// Stand-in for ironSource's com.ironsource.mediationsdk.logger.IronSourceError
// (the ad network SDK cannot be had here).
package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for ironSource's error: a code and a message.
 */
public class IronSourceError {
    public static final int ERROR_CODE_INVALID_KEY_VALUE = 506;
    public static final int ERROR_NO_ADS_TO_SHOW = 509;
    public static final int ERROR_DO_IS_LOAD_MISSING_ACTIVITY = 1061;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
