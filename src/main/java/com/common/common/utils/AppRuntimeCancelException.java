package com.common.common.utils;

/**
 * Thrown to cancel a running app task; UserApp.isTaskCancelMessage counts it as a cancellation.
 */
public class AppRuntimeCancelException extends RuntimeException {
    public AppRuntimeCancelException(String message) {
        super(message);
    }
}
