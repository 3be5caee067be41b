// Stand-in for Mintegral's com.mbridge.msdk.out.SDKInitStatusListener
// (the ad network SDK cannot be had here).
package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's initialisation callback.
 */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
