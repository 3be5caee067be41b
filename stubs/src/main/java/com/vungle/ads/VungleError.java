// Stand-in for Vungle (Liftoff)'s com.vungle.ads.VungleError
// (the ad network SDK cannot be had here).
package com.vungle.ads;

/**
 * Stand-in for Vungle's error: a code and a message.
 */
public class VungleError extends Exception {
    public static final int SDK_NOT_INITIALIZED = 6;
    public static final int INVALID_PLACEMENT_ID = 201;
    public static final int AD_NOT_LOADED = 210;
    public static final int AD_ALREADY_PLAYED = 307;

    private final int code;
    private final String errorMessage;

    public VungleError(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
