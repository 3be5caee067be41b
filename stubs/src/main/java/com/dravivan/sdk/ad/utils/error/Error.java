// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.utils.error.Error
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.utils.error;

/**
 * Stand-in for the Dravivan ad SDK's ad error: a code and a message.
 */
public class Error {
    public static final int NO_FILL = 204;
    public static final int NOT_READY = 301;
    public static final int INVALID_REQUEST = 400;

    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + "}";
    }
}
