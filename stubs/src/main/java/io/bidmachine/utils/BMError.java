// Stand-in for BidMachine's io.bidmachine.utils.BMError (the ad network SDK cannot be had here).
package io.bidmachine.utils;

/**
 * Stand-in for BidMachine's error: a code and a message.
 */
public class BMError {
    public static final int NOT_INITIALIZED = 100;
    public static final int NO_FILL = 103;
    public static final int EXPIRED = 107;

    private final int code;
    private final String message;

    public BMError(int code, String message) {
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
        return "BMError{code=" + code + ", message=" + message + "}";
    }
}
