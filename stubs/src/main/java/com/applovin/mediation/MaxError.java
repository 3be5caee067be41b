// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxError
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's load or display error.
 */
public interface MaxError {
    int getCode();

    String getMessage();
}
