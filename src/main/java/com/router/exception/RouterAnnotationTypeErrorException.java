package com.router.exception;

/**
 * Thrown when a provider is registered against the wrong kind of route, e.g. a second
 * implementation for a single-route interface.
 */
public class RouterAnnotationTypeErrorException extends RuntimeException {
    public RouterAnnotationTypeErrorException(String message) {
        super(message);
    }
}
