// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveMediationName
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's mediation names.
 */
public enum InneractiveMediationName {
    ADMOB,
    MAX,
    OTHER
}
