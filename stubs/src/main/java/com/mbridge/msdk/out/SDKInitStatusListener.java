package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's initialisation callback.
 */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
