// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.utils.error.InternalError
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.utils.error;

/**
 * Stand-in for the Dravivan ad SDK's initialisation error.
 */
public class InternalError {
    private final int code;
    private final String message;

    public InternalError(int code, String message) {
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
        return "InternalError{code=" + code + ", message=" + message + "}";
    }
}
