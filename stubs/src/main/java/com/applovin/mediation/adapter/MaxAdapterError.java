// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.adapter.MaxAdapterError
// (the ad network SDK cannot be had here).
package com.applovin.mediation.adapter;

/**
 * Stand-in for AppLovin MAX's error of a mediated network: a code and a message.
 */
public class MaxAdapterError {
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No fill");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(400, "Invalid configuration");

    private final int code;
    private final String message;

    public MaxAdapterError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{code=" + code + ", message=" + message + "}";
    }
}
