// Stand-in for Unity LevelPlay (ironSource)'s com.unity3d.mediation.LevelPlayAdError
// (the ad network SDK cannot be had here).
package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's load or display error.
 */
public class LevelPlayAdError {
    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayAdError{adUnitId=" + adUnitId + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
