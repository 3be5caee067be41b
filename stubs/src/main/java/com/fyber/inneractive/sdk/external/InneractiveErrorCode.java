// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveErrorCode
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's request errors.
 */
public enum InneractiveErrorCode {
    NO_FILL,
    CONNECTION_ERROR,
    CONNECTION_TIMEOUT,
    SERVER_INVALID_RESPONSE,
    SDK_NOT_INITIALIZED,
    INVALID_INPUT,
    UNSPECIFIED
}
