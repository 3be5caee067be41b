// Stand-in for Amazon Publisher Services's com.amazon.device.ads.AdError
// (the ad network SDK cannot be had here).
package com.amazon.device.ads;

/**
 * Stand-in for Amazon Publisher Services' bid error.
 */
public class AdError {
    public enum ErrorCode {
        NO_ERROR,
        NETWORK_ERROR,
        NETWORK_TIMEOUT,
        NO_FILL,
        INTERNAL_ERROR,
        REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
