/*
 * Base exception for network failures, optionally carrying the response that caused it and a
 * network time in milliseconds.
 */
package com.common.net;

public class VolleyError extends Exception {
    /**
     * Null for every constructor except the one taking a NetworkResponse.
     */
    public final NetworkResponse networkResponse;
    /**
     * Stays 0 until setNetworkTimeMs is called, and only same-package code can call it.
     */
    private long networkTimeMs;

    public VolleyError() {
        this.networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        this.networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        this.networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return this.networkTimeMs;
    }
}
