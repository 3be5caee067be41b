package com.common.newstatistic;

/**
 * Thrown in debug mode (NDConfig/NDUserInfoConfig isDebug) where the release build only logs a problem.
 */
public class NDDebugException extends RuntimeException {

    public NDDebugException(String message) {
        super(message);
    }

    public NDDebugException(Throwable cause) {
        super(cause);
    }
}
